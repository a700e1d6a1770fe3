/*
 * Drives the live-TV main screen. It requests categories, then channels, then three days of
 * programme guide from the API, stores each in LitePal and announces each step on the event bus;
 * if the category request fails it uses the stored categories. Locked categories are filtered out
 * of the shown list, and lock-change events insert or remove one category in place. Menu,
 * lock-panel and current-channel state live here, and each change notifies a bound property id.
 * The presenter registers on the bus in attachView and unregisters in detachView.
 */
package app.live.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.garbero.live.NewDTVApp;
import com.garbero.live.R;
import com.garbero.live.bean.CatagoryBean;
import com.garbero.live.bean.LiveChannel;
import com.garbero.live.bean.LiveEpg;
import com.garbero.live.bean.Lock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import base.BasePresenter;
import base.PresenterCallback;
import event.CodedEventMessage;
import event.EventBus;
import event.EventMessage;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import org.greenrobot.eventbus.Subscribe;
import util.LogUtil;
import model.UpdateInfo;
import update.UpdateDownloader;
import util.AppContext;
import util.DateUtil;
import util.DeviceUtil;
import util.ToastUtil;

public class MainPresenter extends BasePresenter<ChannelView> {

	public LiveChannel currentChannel;
	/**
	 * Shown categories after lock filtering; posted to the bus and edited in place by updateLock.
	 */
	public ArrayList<CatagoryBean> categories;
	/**
	 * Every category including locked ones, so filtering can be redone from the full set.
	 */
	private ArrayList<CatagoryBean> allCategories;
	public String appKey = DeviceUtil.getAppKey();
	private boolean showMenu = true;
	private boolean lockVisible = false;
	public int pageIndex = 1;
	public boolean loading = false;
	public String keyword = "";

	public String deviceId;

	public MainPresenter() {
		this.deviceId = DeviceUtil.getDeviceId();
	}

	@Override
	public void attachView(ChannelView view) {
		super.attachView(view);
		EventBus.register(this);
	}

	/**
	 * 检查是否有新版本
	 */
	public void checkUpdate() {
		request(getApi().getUpdateInfo(), new PresenterCallback<UpdateInfo>() {
			@Override
			public void onSuccess(UpdateInfo updateInfo) {
				LogUtil.debug(tag,
						updateInfo.getVersionCode() + " "
								+ getVersionCode(NewDTVApp.getInstance()));
				// The download starts only when the server's version code is higher than the
				// installed one and a view is still attached.
				if (updateInfo.getVersionCode() > getVersionCode(NewDTVApp.getInstance())
						&& isViewAttached()) {
					new UpdateDownloader.Builder(
							AppContext.getInstance().getCurrentActivity())
							.setDownloadUrl(updateInfo.getDownloadUrl())
							.setNotificationId(-1)
							.setApkName(updateInfo.getAppName() + "v" + updateInfo.getVersionName() + ".apk")
							.setDescription(updateInfo.getDescription()).setShowNotification(true).setAutoInstall(true).setShowProgress(true)
							.setNotificationIcon(R.mipmap.logo).build().start();
				}
			}

			@Override
			public void end() {

			}

			@Override
			public void onError(String message) {
				ToastUtil.show(message);
			}
		});
	}

	/**
	 * 加载分类
	 */
	public void loadCategories() {
		request(getApi().getCategories(), new PresenterCallback<List<CatagoryBean>>() {

			@Override
			public void onSuccess(List<CatagoryBean> categoryBeans) {
				Collections.sort(categoryBeans);
				CatagoryBean all = new CatagoryBean();
				all.setCategory_id(CatagoryBean.ALL_ID);
				all.setTitle("TODOS");
				CatagoryBean fav = new CatagoryBean();
				fav.setCategory_id(CatagoryBean.COLLECT_ID);
				fav.setTitle("FAVORITOS");
				categoryBeans.add(0, all);
				categoryBeans.add(1, fav);
				allCategories = new ArrayList<>(categoryBeans);
				loadChannels();
				categories = filterLocked(allCategories);
				if (categoryBeans.size() != 0) {
					LogUtil.debug(tag, "sned LIVE_CLASS_DATA");
					EventBus.post(new EventMessage<>(312446614,
							categories));
				}
				// Each category, the two added entries included, is stored keyed on its
				// category_id, so a later run replaces rows instead of adding them again.
				for (CatagoryBean catagoryBean : categoryBeans) {
					catagoryBean.saveOrUpdate("category_id="
							+ catagoryBean.getCategory_id());
				}
			}

			@Override
			public void end() {

			}

			@Override
			public void onError(String message) {
				LogUtil.debug(tag, "category:" + message);
				// When the request fails, the categories saved by an earlier success are used;
				// channels are requested either way.
				allCategories = new ArrayList<>(LitePal
						.select()
						.find(CatagoryBean.class));
				categories = filterLocked(allCategories);
				EventBus.post(new EventMessage<>(312446614,
						categories));
				loadChannels();
			}
		}, false);
	}

	/**
	 * Drops locked categories. For the ENCRYPT_ID category the Lock row is read from LitePal: if
	 * none exists, one is created with lock 1 and the category is left out; if one exists, the
	 * category is kept only while it is unlocked. Any other category is left out when an entry of
	 * Lock.getLockList() carries its id.
	 */
	private ArrayList<CatagoryBean> filterLocked(ArrayList<CatagoryBean> catagories) {
		List<Lock> locks = Lock.getLockList();
		ArrayList<CatagoryBean> newCatagories = new ArrayList<>();
		Iterator<CatagoryBean> iterator = catagories.iterator();
		while (iterator.hasNext()) {
			CatagoryBean catagory = iterator.next();
			if (catagory.getCategory_id() == CatagoryBean.ENCRYPT_ID) {
				Lock lock = LitePal
						.select()
						.where("category_id=" + catagory.getCategory_id())
						.findFirst(Lock.class);
				if (lock == null) {
					lock = new Lock(catagory.getCategory_id());
					lock.setLock(1);
					lock.save();
				} else if (!lock.getLock()) {
					newCatagories.add(catagory);
				}
			} else {
				boolean isLocked = false;
				for (Lock lock : locks) {
					if (lock.getCatagoryId() == catagory.getCategory_id()) {
						isLocked = true;
						break;
					}
				}
				if (!isLocked) {
					newCatagories.add(catagory);
				}
			}
		}
		return newCatagories;
	}

	/**
	 * 加载频道
	 */
	private void loadChannels() {
		request(getApi().getChannels(), new PresenterCallback<List<LiveChannel>>() {
			@Override
			public void onSuccess(List<LiveChannel> data) {
				// Listeners get the list before it is saved; then the first channel is shown and
				// guide loading starts for all channels.
				EventBus.post(new EventMessage<>(11123,
						data));
				for (LiveChannel liveChannel : data) {
					liveChannel.saveOrUpdate("channel_id="
							+ liveChannel.getChannel_id());
				}

				if (isViewAttached() && data.size() != 0) {
					getView().showChannel(data.get(0));
				}
				loadEpgs(data);
			}

			@Override
			public void onError(String message) {
				LogUtil.debug(tag, "channel:" + message);
				// A failed channel request posts code 3211313 with no data and loads no guide.
				EventBus.post(new EventMessage<>(
						3211313, null));
			}

			@Override
			public void end() {

			}
		}, false);
	}

	/**
	 * 加载节目单: each channel's programmes of the day before, today and the day after
	 */
	private void loadEpgs(List<LiveChannel> channels) {
		List<Observable<List<LiveEpg>>> days = new ArrayList<>();
		for (LiveChannel channel : channels) {
			// Three requests per channel, for offsets -1, 0 and +1 days, so 40 channels make 120
			// requests. The day product (at most 86400 in size) fits an int, and the multiply by
			// 1000L is done in long.
			for (int day = -1; day <= 1; day++) {
				days.add(getApi().getEpg(channel.getChannel_id(),
						DateUtil.formatDate(System.currentTimeMillis() + day * 24 * 3600 * 1000L)));
			}
		}
		// concat runs the requests one after another, flatMapIterable flattens each day's list,
		// and toList gathers all programmes into one list delivered once. A failure in any request
		// goes to onError and nothing is saved.
		request(Observable.concat(days).flatMapIterable(new Function<List<LiveEpg>, List<LiveEpg>>() {
			@Override
			public List<LiveEpg> apply(List<LiveEpg> epgs) {
				return epgs;
			}
		}).toList().toObservable(), new PresenterCallback<List<LiveEpg>>() {
			@Override
			public void onSuccess(List<LiveEpg> data) {
				for (LiveEpg epg : data) {
					// a stored programme keeps its subscription
					LiveEpg stored = LitePal.where("epg_id = ?", String.valueOf(epg.getEpg_id())).findFirst(LiveEpg.class);
					if (stored != null) {
						epg.setIsSub(stored.getIsSub());
					}
					epg.saveOrUpdate("epg_id=" + epg.getEpg_id());
				}
				EventBus.post(new EventMessage<>(123123, data));
			}

			@Override
			public void onError(String message) {
				LogUtil.debug(tag, "epg:" + message);
			}

			@Override
			public void end() {

			}
		}, false);
	}

	/**
	 * Hides both the menu and the lock panel; 29 and 27 are the ids notified elsewhere for
	 * showMenu and lockVisible.
	 */
	public void reset() {
		showMenu = false;
		lockVisible = false;
		notifyPropertyChanged(29);
		notifyPropertyChanged(27);
	}

	/**
	 * 菜单点击了
	 */
	public void onMenuClick(View view) {
		// The view is refreshed only when the panel becomes visible, not when it hides.
		lockVisible = !lockVisible;
		if (isViewAttached() && lockVisible) {
			getView().refresh();
		}
		notifyPropertyChanged(27);
	}
	
	public boolean isLockVisible() {
		return lockVisible;
	}
	
	public boolean isShowMenu() {
		return showMenu;
	}
	
	/**
	 * Returns 0 when the package info can't be read, which makes any server version count as
	 * newer.
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageMgr = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageMgr.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 收藏频道
	 */
	public void onCollectClick(View view) {
		// Needs setCurrentChannel to have run first, since currentChannel starts null.
		currentChannel.collect();
		EventBus.post(new EventMessage<>(LiveChannel.COLLECT, currentChannel));
		notifyPropertyChanged(7);
	}

	/**
	 * 切换显示菜单
	 */
	public boolean toggleShowMenu() {
		showMenu = !showMenu;
		if (!showMenu) {
			// Hiding the menu also hides the lock panel, which notifies 27 before 29.
			setLockVisible(false);
		}
		notifyPropertyChanged(29);
		return showMenu;
	}

	public boolean setShowMenu(boolean showMenu) {
		this.showMenu = showMenu;
		notifyPropertyChanged(29);
		return this.showMenu;
	}

	/**
	 * 设置播放的频道
	 * @param channel:频道
	 */
	public void setCurrentChannel(LiveChannel channel) {
		currentChannel = channel;
		notifyPropertyChanged(7);
	}

	@Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
	public void updateLock(EventMessage<CatagoryBean> messageEvent) {
		// Code 1413123123 carries a category whose lock changed; a missing or cleared lock means
		// it is shown again.
		if (messageEvent.getCode() == 1413123123) {
			if (messageEvent.getData().getLock() == null || !messageEvent.getData().getLock().getLock()) {
				// It goes back after the shown categories that sort before it.
				int index = 0;
				for (CatagoryBean shown : categories) if (shown.compareTo(messageEvent.getData()) <= 0) index++;
				LogUtil.debug(tag, "index:" + index);
				categories.add(index, messageEvent.getData());
			} else {
				boolean removed = false;
				Iterator<CatagoryBean> iterator = categories.iterator();
				while (iterator.hasNext()) {
					CatagoryBean catagory = iterator.next();
					if (catagory.getCategory_id() == messageEvent.getData().getCategory_id()) {
						// Removing through the list instead of the iterator is followed at once by
						// break, so the iterator is never advanced after the change.
						categories.remove(catagory);
						removed = true;
						break;
					}
				}
				// Nothing is notified when the category was not shown.
				if (!removed) {
					return;
				}
			}
			notifyPropertyChanged(2);
		}
	}
	
	@Override
	public void detachView() {
		EventBus.unregister(this);
		super.detachView();
	}
	
	/**
	 * 设置显示加锁频道
	 */
	public boolean setLockVisible(boolean lockVisible) {
		this.lockVisible = lockVisible;
		notifyPropertyChanged(27);
		return this.lockVisible;
	}
}
