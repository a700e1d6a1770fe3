/*
 * Keeps the channel-browsing state of a live-TV screen: all channels, channels grouped by
 * category, the favourites list, and programme-guide days grouped per channel. It also exposes the
 * current category, channel, day and programme to a bound view. Channels come from LitePal storage
 * or from sticky EventBus messages handled on background threads. processChannels builds the
 * category and favourites lists and then calls loadEpgs; groupEpgs builds epgsByChannel and ends
 * by asking the model for each channel's first day, to fill or merge it. The selection methods
 * change the current fields and call notifyPropertyChanged so the view rereads them, with some
 * notifications sent only while bound is true.
 */
package app.live.channel;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;
import com.garbero.live.bean.Lock;
import com.garbero.live.cx.activity.MainActivity;
import com.garbero.live.cx.activity.MoviePlayActivity;
import com.garbero.live.cx.bean.CollectBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import base.BasePresenter;
import base.PresenterCallback;
import event.BindPresenter;
import event.CodedEventMessage;
import event.EventBus;
import event.EventMessage;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import util.LogUtil;
import org.greenrobot.eventbus.Subscribe;
import util.AppContext;
import util.AppManager;
import util.DateUtil;
import util.ToastUtil;
import io.reactivex.schedulers.Schedulers;

@BindPresenter
public class ChannelPresenter extends BasePresenter<ChannelView> {
    /**
     * selectChannel, selectCategory and showEpgDay read this to decide whether to send the channel
     * and programme notifications; this class never sets it.
     */
    public boolean bound = false;
    public boolean playBack = false;
    /**
     * Backs the ALL category. refreshChannel or loadAllChannels replace it, removeLockedChannels
     * prunes it in place, and updateLock extends it when a category is unlocked.
     */
    private List<LiveChannel> allChannels;
    /**
     * Maps a category id to its channels in sorted order. When the map is empty, loadAllChannels
     * and processChannels treat the channels as not loaded yet.
     */
    private HashMap<Long, List<LiveChannel>> categoryChannels = new HashMap<>();
    /**
     * Null until the first processChannels, which rebuilds it from the stored CollectBean rows;
     * onCollect and collect add to it.
     */
    private List<LiveChannel> collectChannels;
    /**
     * Computed once when the presenter is created, so every EpgDay compares its date against that
     * day when choosing the "Today" label.
     */
    private String todayDate = DateUtil.formatDate(System.currentTimeMillis());
    /**
     * Maps a channel id to its programme days. Only groupEpgs adds to it, and nothing here clears
     * it, so an empty map means no programmes have been grouped yet.
     */
    private HashMap<Long, List<EpgDay>> epgsByChannel = new HashMap<>();
    public CatagoryBean currentCategory;
    public LiveChannel currentChannel;
    public List<CatagoryBean> categories;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 and Saturday
     * as 7.
     */
    private String[] weekdays = { "Sunday","Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    /**
     * currentEpg, epgs and epgDay are normally set together by showEpgDay; refreshTvEpg replaces
     * currentEpg alone.
     */
    public LiveEpg currentEpg;
    public List<LiveEpg> epgs;
    public EpgDay epgDay;
    /**
     * The list returned by the last currentChannelList call, kept as a side effect; indexOfChannel
     * searches it.
     */
    private List<LiveChannel> displayChannels;

    /**
     * Does nothing when categoryChannels already holds data, so a reload request after the first
     * fill has no effect. Otherwise it reads every LiveChannel row, runs processChannels on them
     * and then posts a coded event.
     */
    private void loadAllChannels() {
        // Observable.just(1) only triggers the work on the io scheduler, and its value is ignored.
        // addDisposable hands the subscription to the base presenter.
        addDisposable(Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer value) {
                if (categoryChannels.size() == 0) {
                    allChannels = LitePal.select().find(LiveChannel.class);
                    processChannels(allChannels);
                    EventBus.post(new EventMessage(1231241));
                }
            }
        }));
    }

    /**
     * Reads every stored programme and groups it only while epgsByChannel is empty. Once the map
     * is filled, this call skips groupEpgs and so also skips the fetch that groupEpgs ends with.
     */
    private void loadEpgs() {
        runInBackground(new Consumer() {
            @Override
            public void accept(Object value) {
                LogUtil.d(TAG, "loadEpg" + Thread.currentThread().getName() + " " + System.currentTimeMillis());
                if (epgsByChannel.size() == 0) {
                    List<LiveEpg> epgs = LitePal.select().find(LiveEpg.class);
                    groupEpgs(epgs);
                }
                LogUtil.d(TAG, Thread.currentThread().getName() + " " + System.currentTimeMillis());
            }
        });
    }

    /**
     * For each channel in allChannels that has at least one programme day, asks the model for that
     * channel's first listed day, which is the earliest once groupEpgs has sorted the days. The
     * results arrive later in the callback and change that EpgDay object in place.
     */
    private void fetchChannelEpgs() {
        if (allChannels != null) {
            for (LiveChannel liveChannel : allChannels) {
                List<EpgDay> days = epgsByChannel.get(liveChannel.getChannel_id());
                if (days != null && days.size() > 0) {
                    final EpgDay epgDay = days.get(0);
                    request(getModel().getEpg(liveChannel.getChannel_id(), epgDay.date), new PresenterCallback<List<LiveEpg>>() {
                        @Override
                        public void onSuccess(List<LiveEpg> data) {
                            LogUtil.d(TAG, "liveChannel:" + liveChannel.getChannel_number() + "   date:" + epgDay.date + " data" + data.toString());
                            // An empty day takes the fetched list, sorted. A day that already
                            // holds programmes keeps them and only copies the media code from
                            // fetched entries with the same start and end time.
                            if (epgDay.epgs == null || epgDay.epgs.size() == 0) {
                                Collections.sort(data);
                                epgDay.epgs = data;
                            } else {
                                // For example, a shown 10:00–11:00 entry takes the media code of a
                                // fetched 10:00–11:00 entry. A fetched 11:00–12:00 entry with no
                                // shown match is not added.
                                for (LiveEpg shown : epgDay.epgs) {
                                    for (LiveEpg fetched : data) {
                                        if (shown.getStart_time().equals(fetched.getStart_time()) && shown.getEnd_time().equals(fetched.getEnd_time())) {
                                            shown.setMedia_code(fetched.getMedia_code());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void end() {

                        }

                        @Override
                        public void onError(String message) {
                            // On error the day keeps what it held before; the message is only
                            // logged.
                            LogUtil.d(TAG, message);
                        }
                    }, false);
                }
            }
        }
    }

    /**
     * Synchronized, as are the other handlers that change the lists and currentChannelList, which
     * reads them: the events that bring channels arrive on background threads.
     */
    private synchronized void processChannels(List<LiveChannel> channels) {
        // This must be read before categoryChannels is refilled below, so notifyChange runs only
        // for the first fill.
        boolean isFirstLoad = categoryChannels.size() == 0;
        categoryChannels.clear();
        // Sorts the passed list in place, and refreshChannel passes allChannels itself. The
        // per-category itemIndex values and the neighbouring-duplicate check in
        // removeLockedChannels both follow the order given by LiveChannel's compareTo.
        Collections.sort(channels);
        collectChannels = new ArrayList<>();
        // The true argument makes LitePal load each bean eagerly with its associations, which is
        // what lets bean.getChannel() be read below.
        List<CollectBean> collectBeans = LitePal.select().find(CollectBean.class, true);
        LogUtil.d(TAG, "collectBeans.size:" + collectBeans.size());
        for (LiveChannel liveChannel : channels) {
            //收藏的频道列表
            for (CollectBean bean : collectBeans) {
                if (bean.getChannel().getChannel_id() == liveChannel.getChannel_id()) {
                    liveChannel.setCollect(true);
                    collectChannels.add(liveChannel);
                    // Removing the bean and then breaking straight away keeps the for-each loop
                    // from iterating a changed list. Each bean matches at most one channel, so
                    // when two channels share an id, only the first is marked as a favourite.
                    collectBeans.remove(bean);
                    break;
                }
            }
            if (categoryChannels.containsKey(liveChannel.getCategory_id())) {
                List<LiveChannel> values = categoryChannels.get(liveChannel.getCategory_id());
                // itemIndex is 1-based within each category and follows the sorted order. For
                // example, the third channel of a category gets 3.
                LiveChannel last = values.get(values.size() - 1);
                liveChannel.setItemIndex(last.getItemIndex() + 1);
                values.add(liveChannel);
            } else {
                List<LiveChannel> list = new ArrayList<>();
                liveChannel.setItemIndex(1);
                list.add(liveChannel);
                categoryChannels.put(liveChannel.getCategory_id(), list);
            }
        }
        // Drops the channels of locked categories from collectChannels and allChannels;
        // categoryChannels keeps them.
        removeLockedChannels(Lock.getLockList());
        LogUtil.d(TAG, "collectChannels.size:" + collectChannels.size());
        if (isFirstLoad) {
            notifyChange();
        }
        // The programmes are grouped once the channels are known, which fetchChannelEpgs reads.
        loadEpgs();
    }

    /**
     * Merges the given programmes into epgsByChannel by channel id and then by date string,
     * creating an EpgDay for each new date. It then sorts the days and the programmes within each
     * day, and finally starts the fetch of each channel's first day.
     */
    private synchronized void groupEpgs(List<LiveEpg> epglist) {
        int size = epgsByChannel.size();
        for (LiveEpg liveEpg : epglist) {
            if (epgsByChannel.containsKey(liveEpg.getChannel_id())) {
                List<EpgDay> epgDays = epgsByChannel.get(liveEpg.getChannel_id());
                boolean find = false;
                for (EpgDay epgDay : epgDays) {
                    if (epgDay.date.equals(liveEpg.getDate())) {
                        // A programme grouped already (read from storage, then loaded again) is kept once.
                        boolean grouped = false;
                        for (LiveEpg epg : epgDay.epgs) {
                            // For example, a day holding epg ids 7 and 9 that receives id 9 again
                            // sets grouped to true, so the day keeps only one copy.
                            grouped |= epg.getEpg_id() == liveEpg.getEpg_id();
                        }
                        if (!grouped) {
                            epgDay.epgs.add(liveEpg);
                        }
                        find = true;
                        break;
                    }
                }

                if (!find) {
                    // The new EpgDay works out its label and weekday from this first programme.
                    epgDays.add(new EpgDay(liveEpg));
                }
            } else {

                List<EpgDay> epgDays = new ArrayList<>();
                epgDays.add(new EpgDay(liveEpg));
                epgsByChannel.put(liveEpg.getChannel_id(), epgDays);
            }
        }

        for (List<EpgDay> epgDays : epgsByChannel.values()) {
            //排序
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                epgDays.sort(new Comparator<EpgDay>() {
                    @Override
                    public int compare(EpgDay first, EpgDay second) {
                        return first.date.compareTo(second.date);
                    }
                });
            }
            Iterator<EpgDay> dayIterator = epgDays.iterator();

            while (dayIterator.hasNext()) {
                EpgDay epgDay = dayIterator.next();
                // Uses the ordering defined by LiveEpg's compareTo.
                Collections.sort(epgDay.epgs);
            }
        }
        // Runs after every grouping, so each programme refresh with code 123123 requests the first
        // day of every channel again.
        fetchChannelEpgs();
    }

    /**
     * First, for each lock, removes the favourites in the locked category and deletes their stored
     * CollectBean rows. Then it walks allChannels, which must be non-null, and drops each channel
     * whose category is locked or whose number equals that of the last channel kept.
     */
    private void removeLockedChannels(ArrayList<Lock> locks) {
        LogUtil.d(TAG, "removeLockChannel");
        for (Lock lock : locks) {
            if (collectChannels != null && collectChannels.size() != 0) {
                Iterator<LiveChannel> iterator = collectChannels.iterator();
                while (iterator.hasNext()) {
                    LiveChannel cur = iterator.next();
                    if (cur.getCategory_id().longValue() == lock.getCatagoryId()) {
                        iterator.remove();
                        LitePal.deleteAll(CollectBean.class, "channelId=" + cur.getChannel_id());
                    }
                }
            }
        }
        //去掉被锁定的类别和重复的频道
        Iterator<LiveChannel> iterator = allChannels.iterator();
        // lastCh moves forward only on kept channels. For example, numbers 5, 5, 6 with nothing
        // locked keep the first 5 and the 6. If a locked 5 is dropped, the next 5 is compared with
        // the channel kept before it.
        LiveChannel lastCh = null;
        while (iterator.hasNext()) {
            boolean needRemove = false;
            LiveChannel cur = iterator.next();
            //去除重复频道
            if (lastCh != null && lastCh.getChannel_number() == cur.getChannel_number()) {
                iterator.remove();
                continue;
            }
            for (Lock lock : locks) {
                if (lock.getCatagoryId() == cur.getCategory_id().longValue()) {
                    iterator.remove();
                    needRemove = true;
                    break;
                }
            }
            if (!needRemove) {
                lastCh = cur;
            }
        }
        LogUtil.d(TAG, "removeLockChannel");
    }

    /**
     * Returns the position of the channel in the current list by id. It calls currentChannelList
     * first so that displayChannels is up to date. A null channel, a missing list or no match all
     * give 0, so "not found" looks the same as the first position.
     */
    private int indexOfChannel(LiveChannel channel) {
        if (channel == null) {
            return 0;
        } else {
            List<LiveChannel> lives = currentChannelList();
            if (lives == null) {
                return 0;
            } else {
                for (int i = 0; i < displayChannels.size(); i++) {
                    if (channel.getChannel_id() == displayChannels.get(i).getChannel_id()) {
                        return i;
                    }
                }

                return 0;
            }
        }
    }

    @Override
    public void bindView(ChannelView view) {
        super.bindView(view);
        // None of the @Subscribe handlers below receive messages until this registration.
        EventBus.register(this);
        LogUtil.d(TAG, "bindView");
    }

    /**
     * Marks the current channel as a favourite and appends it without checking for duplicates;
     * currentChannel and collectChannels must both be non-null. Notification 5 is sent only while
     * the favourites category is shown.
     */
    public void onCollect(View view) {
        currentChannel.collect();
        collectChannels.add(currentChannel);
        if (currentCategory != null && currentCategory.getCategory_id() == CatagoryBean.COLLECT_ID) {
            notifyPropertyChanged(5);
        }
        notifyPropertyChanged(34);
    }

    /**
     * Parses yyyy-MM-dd text and looks up the day name; for a Monday, DAY_OF_WEEK is 2, which
     * gives weekdays[1]. Text that does not parse is returned unchanged.
     */
    public String weekdayOf(String dateText) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = simpleDateFormat.parse(dateText);
            calendar.setTime(date);
        } catch (ParseException e) {
            return dateText;
        }
        int weekId = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekId - 1 < 0) {
            weekId = 1;
        }
        return weekdays[weekId - 1];
    }

    /**
     * The position is 1-based: the third of ten channels shows "3/10". A current channel that is
     * not in the list shows "1/N", because indexOfChannel falls back to 0.
     */
    public String positionText() {
        //频道定位，"--"代表未选择频道
        if (currentChannelList() != null && currentChannelList().size() != 0) {
            if (currentChannel == null) {
                return "--";
            } else {
                return (indexOfChannel(currentChannel) + 1) + "/" + currentChannelList().size();
            }
        } else {
            return "--";
        }
    }

    /** The programme days of the current channel, or null when it has none. */
    public List<EpgDay> epgDays() {
        return currentChannel == null ? null : epgsByChannel.get(currentChannel.getChannel_id());
    }

    /**
     * Chooses allChannels for the ALL id, collectChannels for the favourites id, or the category's
     * own list; an unknown category gives null. It returns the stored list itself, so callers see
     * later changes to it, and it records that list in displayChannels.
     */
    public synchronized List<LiveChannel> currentChannelList() {
        if (currentCategory == null) {
            displayChannels = null;
            return null;
        } else {
            List<LiveChannel> channels;
            if (currentCategory.getCategory_id() == CatagoryBean.ALL_ID) {
                channels = allChannels;
            } else if (currentCategory.getCategory_id() == CatagoryBean.COLLECT_ID) {
                channels = collectChannels;
            } else if (categoryChannels != null && categoryChannels.size() != 0 && categoryChannels.containsKey(currentCategory.getCategory_id())) {
                channels = categoryChannels.get(currentCategory.getCategory_id());
            } else {
                displayChannels = null;
                return null;
            }
            displayChannels = channels;
            return channels;
        }
    }

    /**
     * Does not change currentChannel here. It posts the current category and then the channel, and
     * the receivers of those events act on them.
     */
    public void openChannel(LiveChannel channel) {
        LogUtil.d(TAG, "openChannel:" + channel);
        EventBus.post(new EventMessage(MainActivity.CATEGORY_EVENT_ID, currentCategory));
        EventBus.post(new EventMessage(13123123, channel));
    }

    /**
     * A state-3 programme starts MoviePlayActivity with the programme as a parcelable under "epg",
     * inside the "data" bundle. Any other programme is handled only while isOpenState is true:
     * state 2 clears the subscription flag, state 1 sets it and registers the programme with
     * AppManager, and any other open state posts an open event for the current channel.
     */
    public void onEpgClick(View view, LiveEpg epg) {
        if (epg.getState() == 3) {
            Intent intent = new Intent();
            intent.setClass(AppContext.getInstance().getContext(), MoviePlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("epg", epg);
            intent.putExtra("data", bundle);
            AppContext.getInstance().startActivity(intent);
        } else if (epg.isOpenState()) {
            if (epg.getState() == 2) {
                TextView stateView = view.findViewById(R.id.tvState);
                epg.setIsSub(0);
                // The flag is saved to storage first, and then the row's tvState text is refreshed
                // from the updated programme.
                epg.update();
                LogUtil.d(TAG, "item.isSub:" + epg.getIsSub());
                LogUtil.d(TAG, "item.getStateString:" + epg.getStateString());
                stateView.setText(epg.updateString());
                ToastUtil.show("Cancelamento da subscrição");
            } else if (epg.getState() == 1) {
                epg.setIsSub(1);
                epg.update();
                ToastUtil.show("Subscrição efetuada com sucesso");
                AppManager.getInstance().addSubscription(currentChannel, epg);
                TextView stateView = view.findViewById(R.id.tvState);
                LogUtil.d(TAG, "item.isSub:" + epg.getIsSub());
                LogUtil.d(TAG, "item.getStateString:" + epg.getStateString());
                stateView.setText(epg.updateString());
            } else {
                EventBus.post(new EventMessage(13123123, currentChannel));
            }
        } else {
            return;
        }
    }

    /**
     * After setting the current channel, shows its first programme day, or no day when it has
     * none. groupEpgs creates each day list with one entry, so get(0) has a day to return.
     */
    public void selectChannel(LiveChannel chnlItem) {
        currentChannel = chnlItem;
        if (bound) {
            LogUtil.d(TAG, "updateChannel  updateEpg");
            notifyPropertyChanged(11);
            notifyPropertyChanged(34);
        }
        EpgDay firstDay = null;
        if (epgsByChannel.containsKey(chnlItem.getChannel_id())) {
            List<EpgDay> days = epgsByChannel.get(chnlItem.getChannel_id());
            firstDay = days.get(0);
        }

        showEpgDay(firstDay);
        notifyPropertyChanged(4);
    }

    public void selectCategory(CatagoryBean category) {
        // Compares references, so a different object with the same id still goes through the full
        // selection.
        if (currentCategory == category) {
            return;
        }
        currentCategory = category;
        // An empty or missing list leaves the previous currentChannel in place.
        if (currentChannelList() != null && currentChannelList().size() != 0) {
            //选择所在分类的第一个频道
            currentChannel = currentChannelList().get(0);
        }
        notifyPropertyChanged(5);
        notifyPropertyChanged(1);
        if (bound) {
            notifyPropertyChanged(34);
            notifyPropertyChanged(11);
        }
        EpgDay epgDay;
        // When the list is non-empty, its first channel is the new currentChannel, so this shows
        // that channel's first day.
        if (displayChannels != null && displayChannels.size() > 0 && epgsByChannel.containsKey(displayChannels.get(0).getChannel_id())) {
            List<EpgDay> epgDays = epgsByChannel.get(displayChannels.get(0).getChannel_id());
            epgDay = epgDays.get(0);
            showEpgDay(epgDay);
        } else {
            epgDay = null;
            showEpgDay(null);
        }
        notifyPropertyChanged(4);
    }

    /**
     * Makes the given day current and its first programme the current programme. A null day clears
     * both. A day whose list is null clears epgs but leaves currentEpg as it was.
     */
    public void showEpgDay(EpgDay day) {
        LogUtil.d(TAG, "updateEpgs2  updateEpg");
        epgDay = day;
        if (day != null) {
            epgs = day.epgs;
            if (epgs != null) {
                if (epgs.size() != 0) {
                    currentEpg = epgs.get(0);
                } else {
                    currentEpg = null;
                }
            }
        } else {
            epgs = null;
            currentEpg = null;
        }

        if (bound) {
            notifyPropertyChanged(8);
            notifyPropertyChanged(12);
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public synchronized void collect(EventMessage<LiveChannel> message) {
        if (LiveChannel.COLLECT == message.getCode()) {
            boolean found = false;
            Iterator<LiveChannel> iterator = collectChannels.iterator();

            while (iterator.hasNext()) {
                LiveChannel channel = iterator.next();
                if (channel.getChannel_id() == message.getData().getChannel_id()) {
                    channel.setCollect(message.getData().isCollect());
                    found = true;
                    break;
                }
            }

            if (!found) {
                collectChannels.add(message.getData());
            }
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public synchronized void refreshChannel(EventMessage<List<LiveChannel>> messages) {
        // Code 11123 copies the received channels into a new list, so the in-place sorting and
        // pruning do not change the sender's list. Code 3211313 reloads from storage, which does
        // nothing once categoryChannels is filled.
        if (11123 == messages.getCode()) {
            allChannels = new ArrayList<>();
            allChannels.addAll(messages.getData());
            processChannels(allChannels);
        } else if (3211313 == messages.getCode()) {
            loadAllChannels();
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void refreshClass(EventMessage<List<CatagoryBean>> messages) {
        if (312446614 == messages.getCode()) {

            LogUtil.d(TAG, "updateClass:" + messages);
            // A copy, as refreshChannel takes: MainPresenter adds and drops locked categories in its own list too.
            categories = new ArrayList<>(messages.getData());
            notifyPropertyChanged(2);
            // The received category list must not be empty, because its first entry becomes the
            // selected category.
            selectCategory(categories.get(0));
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void refreshEpg(EventMessage<List<LiveEpg>> messagelEpgs) {
        if (123123 == messagelEpgs.getCode()) {
            groupEpgs(messagelEpgs.getData());
            // The chosen channel, shown before its programmes came, shows them.
            if (currentChannel != null) {
                selectChannel(currentChannel);
            }
        } else if (12312313 == messagelEpgs.getCode()) {
            loadEpgs();
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void refreshTvEpg(CodedEventMessage<LiveEpg> messagelEpgs) {
        // Code 100 with the focused-programme type makes the received programme current without
        // changing the shown day.
        if (messagelEpgs.getCode() == 100) {
            if (messagelEpgs.type == LiveEpg.FOCUSED_ID) {
                currentEpg = messagelEpgs.getData();
                notifyPropertyChanged(8);
            }
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void tabChannel(EventMessage<LiveChannel> systemEvent) {
        // Code 123124 moves to the next channel and code 1124 to the previous one, both with
        // wrap-around. In a list of four channels, next from index 3 gives index 0 and previous
        // from index 0 gives index 3. A channel not found counts as index 0.
        LiveChannel curChannel;
        if (123124 == systemEvent.getCode()) {
            if (currentChannelList() == null || currentChannelList().size() == 0) {
                return;
            } else {
                int index = indexOfChannel(systemEvent.getData());
                if (index + 1 >= currentChannelList().size()) {
                    curChannel = currentChannelList().get(0);
                } else {
                    curChannel = currentChannelList().get(index + 1);
                }
            }
        } else {
            if (1124 != systemEvent.getCode() || currentChannelList() == null || currentChannelList().size() == 0) {
                return;
            }

            int index = indexOfChannel(systemEvent.getData());
            if (index - 1 < 0) {
                curChannel = currentChannelList().get(currentChannelList().size() - 1);
            } else {
                curChannel = currentChannelList().get(index - 1);
            }
        }
        // Opens the channel through events instead of selecting it directly.
        openChannel(curChannel);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void updateChannel(CodedEventMessage<LiveChannel> messages) {
        // Only a code-100 message of the channel-focus type selects the channel.
        if (messages.getCode() == 100) {
            if (messages.type == LiveChannel.FOCUSED_ID) {
                selectChannel(messages.getData());
            }
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void updateClass(CodedEventMessage<CatagoryBean> messages) {
        // Only a code-100 message of the category-focus type changes the category.
        if (messages.getCode() == 100) {
            if (messages.type == CatagoryBean.FOCUSED_ID) {
                LogUtil.d(TAG, messages.toString());
                selectCategory(messages.getData());
            }
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public void updateEpgs(CodedEventMessage<EpgDay> msg) {
        // Only a code-100 message of type 12312313 changes the shown programme day.
        if (msg.getCode() == 100) {
            if (msg.type == 12312313) {
                showEpgDay(msg.getData());
            }
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.ASYNC
    )
    public synchronized void updateLock(EventMessage<CatagoryBean> message) {
        if (message.getCode() == 1413123123) {
            if (message.getData().getLock() != null && message.getData().getLock().getLock()) {
                for (CatagoryBean category : categories) {
                    if (category.getCategory_id() == message.getData().getCategory_id()) {
                        // The break straight after the remove keeps the for-each loop from
                        // continuing over the changed list.
                        categories.remove(category);
                        notifyPropertyChanged(2);
                        break;
                    }
                }

                if (message.getData().getCategory_id() != CatagoryBean.ALL_ID) {
                    // Prunes using only the stored Lock rows of this category that are still
                    // locked.
                    removeLockedChannels(new ArrayList<>(LitePal.select().where("category_id=" + message.getData().getCategory_id() + " and lock=1").find(Lock.class)));
                    if (currentCategory.getCategory_id() == CatagoryBean.ALL_ID) {
                        notifyPropertyChanged(5);
                    }

                    if (currentChannel.getCategory_id().longValue() == message.getData().getCategory_id()) {
                        if (allChannels != null && allChannels.size() != 0) {
                            openChannel(allChannels.get(0));
                        } else {
                            openChannel(null);
                        }
                    }

                    // categoryChannels still holds this category's channels, because pruning
                    // leaves that map alone, so the subscriptions of every one of them are
                    // removed.
                    AppManager.getInstance().removeSubscriptions(categoryChannels.get(message.getData().getCategory_id()));
                }

            } else {
                // It goes back after the shown categories that sort before it.
                int index = 0;
                // For example, with shown categories A and C and the unlocked category B sorting
                // between them, only A compares at or below B, so B is put back at index 1.
                for (CatagoryBean shown : categories) {
                    if (shown.compareTo(message.getData()) <= 0) {
                        index++;
                    }
                }

                LogUtil.d(TAG, "index:" + index);
                categories.add(index, message.getData());
                notifyPropertyChanged(2);
                selectCategory(message.getData());
                if (message.getData().getCategory_id() != CatagoryBean.ALL_ID) {
                    // The map categoryChannels already holds these channels; only allChannels
                    // takes them back, sorted again.
                    allChannels.addAll(LitePal.select().where("category_id=" + message.getData().getCategory_id()).find(LiveChannel.class));
                    Collections.sort(allChannels);
                    if (currentCategory.getCategory_id() == CatagoryBean.ALL_ID) {
                        notifyPropertyChanged(5);
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no handler runs on a destroyed presenter.
        EventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * One date's programmes for one channel. It is an inner class because its constructor reads
     * the presenter's todayDate and weekdayOf. dayLabel is "Today" for the creation date and
     * otherwise the day-of-month part of the yyyy-MM-dd date.
     */
    public class EpgDay {
        public String date;
        public String dayLabel;
        public List<LiveEpg> epgs = new ArrayList<>();
        public String weekday;

        public EpgDay(LiveEpg liveEpg) {
            date = liveEpg.getDate();
            dayLabel = todayDate.equals(liveEpg.getDate()) ? "Today" : liveEpg.getDate().split("-")[2];
            epgs.add(liveEpg);
            weekday = weekdayOf(date);
        }
    }
}
