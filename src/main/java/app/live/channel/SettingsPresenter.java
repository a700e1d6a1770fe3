/*
 * Holds the device id, the app version (the fallback version when the reported one is not valid)
 * and a fixed masked password for the settings view.
 */
package app.live.channel;

import base.BasePresenter;
import device.VersionHelper;
import util.DeviceUtil;

public class SettingsPresenter extends BasePresenter {
	
	public String deviceId;
	public String password;
	public String version;
	
	public SettingsPresenter() {
		this.deviceId = DeviceUtil.getDeviceId();
		this.version = VersionHelper.isValid(VersionHelper.getVersion()) ?
				VersionHelper.getVersion() : VersionHelper.getFallbackVersion();
		this.password = "xxxxxx";
	}
}
