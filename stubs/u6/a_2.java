package u6;

/** Stand-in for XUI's loading-cancel listener (XUI is not served): a is called on cancel. */
public interface a_2 {
    void a();
}
