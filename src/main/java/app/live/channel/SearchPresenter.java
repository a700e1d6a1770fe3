/*
 * Backs the channel search screen. On-screen digit, space and backspace keys edit the query, and
 * each edit reruns a background LitePal title search whose results drop channels in locked
 * categories. The lock list is loaded when the view attaches, and a picked channel is posted on
 * the bus.
 */
package app.live.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.Lock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

import base.BaseView;
import base.BasePresenter;
import event.EventBus;
import event.EventMessage;
import io.reactivex.functions.Consumer;

public class SearchPresenter extends BasePresenter {

	public String query = "";
	public List<LiveChannel> results;
	public boolean searchEnabled = true;
	private ArrayList<Lock> locks;

	/**
	 * Appends the pressed key's label, so a button showing "7" turns "1" into "17".
	 */
	public void onDigitClick(View view) {
		query += ((TextView)view).getText().toString();
		notifyPropertyChanged(24);
		search();
	}

	public void onBackspaceClick(View view) {
		// An empty query is left alone and no search runs.
		if (TextUtils.isEmpty(query)) {
			return;
		}
		query = query.substring(0, query.length() - 1);
		notifyPropertyChanged(24);
		search();
	}

	public void onSearchClick(View view) {
		search();
	}

	public void onSpaceClick(View view) {
		query += " ";
		notifyPropertyChanged(24);
		search();
	}

	public void onChannelClick(LiveChannel channel) {
		EventBus.post(new EventMessage<>(13123123, channel));
	}

	public void search() {
		// Pending background tasks are cancelled before each new search is queued, so every
		// keystroke starts a fresh run.
		cancelPendingTasks();
		runInBackground(new Consumer() {
			@Override
			public void accept(Object o) {
				// The lock list is read here too when its own load has not finished or was cancelled.
				if (locks == null) {
					locks = Lock.getLockList();
				}
				// The query is bound inside %...%, so "12" matches any title containing 12 and an
				// empty query matches every non-null title; results come sorted by channel_number.
				results = LitePal
						.select()
						.where("title LIKE ?", "%" + query + "%")
						.order("channel_number asc")
						.find(LiveChannel.class);
				 if (locks.size() != 0 && results.size() != 0) {
					 Iterator<LiveChannel> iterator = results.iterator();
					 while (iterator.hasNext()) {
						 LiveChannel channel = iterator.next();
						 for (int i = 0; i < locks.size(); i ++) {
						 	Lock lock = locks.get(i);
						 	// A channel is dropped when its category id equals any lock's category
						 	// id; break stops after the first match, so remove runs once per
						 	// channel.
						 	if (channel.getCategory_id().longValue() == lock.getCatagoryId()) {
						 		iterator.remove();
						 		break;
							}
						 }
					 }
				 }
				notifyPropertyChanged(9);
			}
		});
	}

	public void onToggleClick(View view) {
		searchEnabled = !searchEnabled;
		notifyPropertyChanged(22);
	}
	
	@Override
	public void attachView(BaseView view) {
		super.attachView(view);
		runInBackground(new Consumer() {
			@Override
			public void accept(Object o) {
				locks = Lock.getLockList();
			}
		});
	}
}
