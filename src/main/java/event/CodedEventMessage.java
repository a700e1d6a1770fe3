package event;

/**
 * An event with a code (100 for a selection) and a type that says what was selected.
 */
public class CodedEventMessage<T> extends EventMessage<T> {
    public int type;

    public CodedEventMessage(int code, int type, T data) {
        super(code, data);
        this.type = type;
    }

    @Override
    public String toString() {
        return "CodedEventMessage{code=" + getCode() + ", type=" + type + ", data=" + getData() + "}";
    }
}
