/*
 * Reminder dialog that lists upcoming programme subscriptions, each with a countdown in seconds to
 * its start. addSubscription turns an EPG entry into a SubscriptionItem, whose start time is
 * parsed from the entry's date and start time, and marks the entry with state 2. Binding a row
 * starts one RxJava interval for that item, kept in item.disposable. When the countdown reaches
 * zero the row is removed, and the dialog closes once no rows remain. Clicking a row posts its
 * channel on the EventBus and closes the dialog; disposeAndDismiss stops every timer before
 * dismissing.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garbero.live.R;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;

import adapter.CommonAdapter;
import adapter.CommonViewHolder;

import common.DensityUtil;

import event.EventBus;
import event.EventMessage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import recycler.ClickableAdapter;

import ui.binding.ButtonGridBinding;

import util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SubscribeDialog {

  /**
   * Parsing uses the device's default time zone, so start times are read as local wall-clock
   * times.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private CommonAdapter<SubscriptionItem> adapter;
  private ButtonGridBinding binding;
  private List<SubscriptionItem> items = new ArrayList();
  private AlertDialog dialog;

  public SubscribeDialog(Activity activity) {
    View v = View.inflate(activity, R.layout.dialog_sub, null);
    binding = DataBindingUtil.bind(v);
    this.dialog = new AlertDialog.Builder(activity).setView(v).create();
    // With a fixed size, adding or removing rows does not make RecyclerView re-measure its own
    // size.
    binding.gridView.setHasFixedSize(true);
    RecyclerView rv = binding.gridView;
    adapter = new CommonAdapter<SubscriptionItem>(items) {
      @Override protected int getLayoutId(int viewType) {
        return R.layout.item_sub;
      }

      @Override
      protected void bindItem(CommonViewHolder holder, final int position, final SubscriptionItem item) {
        // The null check keeps a single timer per item when a row is rebound; the timer goes on
        // updating the holder it captured at its first bind.
        if (item.disposable == null) {
          item.disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
              @Override public void accept(Long aLong) {
                // Integer division truncates, so with 999 ms left diff is already 0 and the row is
                // removed.
                long diff = (item.startTime - System.currentTimeMillis()) / 1000;
                holder.setText(R.id.tvTime, diff + "");
                if (diff <= 0) {
                  // Removed where it is now: earlier rows may have gone since it was bound.
                  SubscribeDialog.this.adapter.removeItem(SubscribeDialog.this.adapter.getData().indexOf(item));
                  item.disposable.dispose();
                }
                // This check runs on every tick, not only after a removal.
                if (SubscribeDialog.this.adapter.getDataCount() == 0) {
                  disposeAndDismiss();
                }
              }
            });
        }
      }
    };
    rv.setAdapter(adapter);
    adapter.setOnItemClickListener(new ClickableAdapter.OnItemClickListener<SubscriptionItem>() {
      @Override public void onItemClick(View item, SubscriptionItem subscription, int position) {
        onItemClicked(subscription, position);
      }
    });
  }

  private void onItemClicked(SubscriptionItem subscription, int position) {
    EventBus.post(new EventMessage<>(13123123, subscription.channel));
    // Removes the row at the clicked position and stops its timer, then disposeAndDismiss stops
    // the rest, so a single click closes the whole dialog.
    adapter.removeItem(position);
    if (!subscription.disposable.isDisposed()) {
      subscription.disposable.dispose();
    }
    disposeAndDismiss();
  }

  public void addSubscription(LiveChannel channel, LiveEpg epg) {
    adapter.addItem(new SubscriptionItem(channel, epg));
    // Marks the EPG entry with state 2 and calls update() on it.
    epg.setIsSub(2);
    epg.update();
  }

  /** Drops the reminders of these channels; the dialog closes when none is left. */
  public void removeSubscriptions(List<LiveChannel> channels) {
    // Walking backwards means removing index i does not shift the lower indices that are still to
    // be visited.
    for (int i = adapter.getDataCount() - 1; i >= 0; i--) {
      SubscriptionItem item = adapter.getData().get(i);
      for (LiveChannel channel : channels) {
        if (channel.getChannel_id() == item.channel.getChannel_id()) {
          if (item.disposable != null) {
            item.disposable.dispose();
          }
          adapter.removeItem(i);
          // One match is enough to drop this item, so the loop moves on to the next one.
          break;
        }
      }
    }
    if (adapter.getDataCount() == 0) {
      disposeAndDismiss();
    }
  }

  public void disposeAndDismiss() {
    // Timers are stopped, but the items stay in the adapter.
    for (SubscriptionItem item : adapter.getData()) {
      // items that were never bound have no timer yet
      if (item.disposable != null && !item.disposable.isDisposed()) {
        item.disposable.dispose();
      }
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void show() {
    if (!dialog.isShowing()) {
      dialog.show();
      // The size is set after show(): 340 by 200 dp, converted to pixels by DensityUtil.dp2px.
      dialog.getWindow().setLayout(DensityUtil.dp2px(340), DensityUtil.dp2px(200));
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
  }

  /**
   * A non-static inner class, so it can use the outer dateFormat; a parse failure leaves
   * addSubscription as an unchecked RuntimeException.
   */
  public class SubscriptionItem {
    public LiveChannel channel;
    public LiveEpg epg;
    /**
     * Programme start in epoch milliseconds.
     */
    public long startTime;
    /**
     * Countdown subscription, which stays null until the row is first bound.
     */
    public Disposable disposable;

    public SubscriptionItem(LiveChannel channel, LiveEpg epg) {
      this.channel = channel;
      try {
        LogUtil.log("SubDialog", epg.getDate() + " " + epg.getStart_time());
        this.startTime = dateFormat.parse(epg.getDate() + " " + epg.getStart_time()).getTime();
        LogUtil.log("SubDialog", startTime+"");
        LogUtil.log("SubDialog", System.currentTimeMillis()+"");
      } catch (ParseException e) {
        throw new RuntimeException(e);
      }
      this.epg = epg;
    }
  }
}
