/*
 * Backs the favourites list: it loads stored CollectBean rows in the background when attached,
 * tracks the focused row through bus events and exposes a page label.
 */
package app.live.channel;

import com.garbero.live.cx.bean.CollectBean;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import base.BasePresenter;
import base.BaseView;
import event.CodedEventMessage;
import event.EventBus;
import event.EventMessage;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.functions.Consumer;
import util.LogUtil;

public class CollectListPresenter extends BasePresenter {
	
	private int currentPage = 1;
	
	public List<CollectBean> collectList;
	
	/**
	 * Gives the focused row's 1-based position over the list size, e.g. "3/7" for the third of
	 * seven rows, and "-/-" until the list has loaded.
	 */
	public String pageInfo() {
		if (collectList != null) {
			return currentPage + "/" + collectList.size();
		}
		return "-/-";
	}
	
	public void collectChannel(CollectBean bean) {
		// Posts the bean's channel under code 13123123, the same code SearchPresenter posts when a
		// channel is picked.
		EventBus.post(new EventMessage<>(13123123, bean.getChannel()));
	}
	
	/** Reads the collected channels and takes the rows' focus events while the page shows. */
	@Override
	public void attachView(BaseView view) {
		super.attachView(view);
		EventBus.register(this);
		runInBackground(new Consumer() {
			@Override
			public void accept(Object o) {
				collectList = LitePal.select().find(CollectBean.class, true);
				notifyChange();
			}
		});
	}

	@Override
	public void onDestroy() {
		EventBus.unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
	public void tabTv(CodedEventMessage<CollectBean> message) {
		// Only focus messages (code 100 with FOCUSED_ID) are handled; an id not in the list leaves
		// the page unchanged.
		if (message.getCode() == 100 && message.type == CollectBean.FOCUSED_ID) {
			LogUtil.print(tag, message.toString());
			int i = 0;
			for (i = 0; i < collectList.size(); i ++) {
				if (collectList.get(i).getId() == message.getData().getId()) {
					break;
				}
			}
			if (i >= collectList.size()) {
				return;
			}
			// Index 2 becomes page 3, and property 35 is notified so the label rebinds.
			currentPage = i + 1;
			notifyPropertyChanged(35);
		}
	}
}
