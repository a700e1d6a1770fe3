/*
 * Reads the device id and app version once, at construction, into public fields for binding.
 */
package app.live.channel;

import base.BasePresenter;
import device.VersionHelper;
import util.DeviceUtil;

public class DeviceInfoPresenter extends BasePresenter {
	
	public String deviceId;
	public String version;
	
	public DeviceInfoPresenter() {
		this.deviceId = DeviceUtil.getDeviceId();
		this.version = VersionHelper.getVersion();
	}
}
