package app.live.channel;

import com.garbero.live.cx.bean.CollectBean;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import base.BasePresenter;
import event.CodedEventMessage;
import event.EventBus;
import event.EventMessage;
import eventbus.Subscribe;
import util.DebugLog;

public class CollectListPresenter extends BasePresenter {
	
	private int currentPage = 1;
	
	public List<CollectBean> collectList;
	
	public String pageInfo() {
		if (collectList != null) {
			return currentPage + "/" + collectList.size();
		}
		return "-/-";
	}
	
	public void collectChannel(CollectBean bean) {
		EventBus.post(new EventMessage<>(13123123, bean.getChannel()));
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
	public void tabTv(CodedEventMessage<CollectBean> message) {
		if (message.getCode() == 100 && message.type == 1619) {
			DebugLog.print(tag + " " + message.toString());
			int i = 0;
			for (i = 0; i < collectList.size(); i ++) {
				if (collectList.get(i).getId() == message.getData().getId()) {
					break;
				}
			}
			if (i >= collectList.size()) {
				return;
			}
			currentPage = i + 1;
			notifyPropertyChanged(35);
		}
	}
}
