/*
 * Test screen that wires a slide switch, an audio recorder, a video recorder with a fixed capture
 * configuration, a file upload and device identifier helpers. getLayoutId calls saveUniqueId
 * before returning the layout, so the identifier file is rewritten whenever the base class asks
 * for the layout. The switch reaches open and close through the listener set in initViews.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.view.SlideSwitch;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.external_utils.audio.RecordAudioActivity;
import com.solvabex.besttravel.external_utils.upload.utils.VideoUploader;
import com.solvabex.besttravel.external_utils.video.RecordVideoActivity;
import com.solvabex.besttravel.external_utils.video.configuration.CaptureConfiguration;
import com.solvabex.besttravel.external_utils.video.configuration.PredefinedCaptureConfigurations;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.UUID;

public class TestActivity extends AppBaseActivity implements
		SlideSwitch.SlideListener {

	private SlideSwitch slideSwitch;

	/**
	 * Fixed setup handed to RecordVideoActivity: 720p, high quality, 60 fps and a maximum duration
	 * value of 200.
	 */
	private CaptureConfiguration createCaptureConfiguration() {
		CaptureConfiguration captureConfig;
		PredefinedCaptureConfigurations.CaptureResolution resolution = PredefinedCaptureConfigurations.CaptureResolution.RES_720P;
		PredefinedCaptureConfigurations.CaptureQuality quality = PredefinedCaptureConfigurations.CaptureQuality.HIGH;
		int fps = 60;
		int maxduration = 200;

		captureConfig = new CaptureConfiguration(resolution, quality, fps,
				maxduration, true);
		return captureConfig;
	}

	/**
	 * 保存唯一值
	 * 
	 * @param fileName
	 * @param writestr
	 * @throws IOException
	 */
	public void writeStringToFile(String fileName, String writestr)
			throws IOException {
		try {
			// MODE_PRIVATE replaces any existing content of the app-private file, and the bytes
			// use the platform default charset. Any exception is caught and printed here, so
			// callers never see a failure.
			FileOutputStream fout = openFileOutput(fileName, MODE_PRIVATE);
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		System.out.println("close");
		Intent intent = new Intent();
		intent.putExtra("aa", new IdentityHashMap());
	}
	
	@Override
	protected int getLayoutId() {
		// Runs on every layout request, writing uniqueId.dat before the layout id is returned.
		saveUniqueId();
		return R.layout.activity_test;
	}

	@Override
	protected void initViews() {
		super.initViews();
		Button mBtn = (Button) findViewById(R.id.btn1);
		slideSwitch = (SlideSwitch) findViewById(R.id.swit1);

		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds five description entries with ids "0" to "4", each pairing a title and
				// info string from resources; the list stays local to the click.
				ArrayList<PubHouseDesBean> pubHouseDesBeans = new ArrayList<PubHouseDesBean>();

				PubHouseDesBean desBean = new PubHouseDesBean(1, "0",
						getString(R.string.res_title),
						getString(R.string.res_title_info), 1, 0);
				pubHouseDesBeans.add(desBean);

				PubHouseDesBean desBean1 = new PubHouseDesBean(1, "1",
						getString(R.string.res_personal),
						getString(R.string.res_personal_info), 1, 0);
				pubHouseDesBeans.add(desBean1);

				PubHouseDesBean desBean2 = new PubHouseDesBean(1, "2",
						getString(R.string.res_inner),
						getString(R.string.res_inner_info), 1, 0);
				pubHouseDesBeans.add(desBean2);

				PubHouseDesBean desBean3 = new PubHouseDesBean(1, "3",
						getString(R.string.res_traffic),
						getString(R.string.res_traffic_info), 1, 0);
				pubHouseDesBeans.add(desBean3);

				PubHouseDesBean desBean4 = new PubHouseDesBean(1, "4",
						getString(R.string.res_around),
						getString(R.string.res_around_info), 1, 0);
				pubHouseDesBeans.add(desBean4);

			}

		});

		slideSwitch.setSlideListener(this);
	}

	public void btnRecordAudio(View v) {
		startActivity(new Intent(TestActivity.this, RecordAudioActivity.class));
	}

	public void btnRecordVideo(View v) {
		CaptureConfiguration captureConfig = createCaptureConfiguration();
		Intent intent = new Intent(TestActivity.this, RecordVideoActivity.class);
		// The configuration travels under this extra key, and video_data is sent empty.
		intent.putExtra("com.jmolsmobile.extracaptureconfiguration",
				captureConfig);
		intent.putExtra("video_data", "");
		startActivity(intent);
	}

	/**
	 * 上传文件到服务端
	 * 
	 * @param v
	 */
	public void btnUploadFile(View v) {

		LogUtils.info("", "===========");

		// Uploads a fixed file path in chunks, with an empty first argument.
		VideoUploader
				.uploadFileInChunks(
						"",
						"/storage/emulated/0/Movies/video_20161017_175935.mp4");
	}

	@Override
	public void open() {
		System.out.println("open");
	}

	/**
	 * 根据设备号、SIM卡序列号和ANDROID_ID生成唯一识别码
	 */
	public String getDeviceUuid() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(TELEPHONY_SERVICE);
		// Prefixing with "" turns a null id or serial into the text "null", so hashCode below
		// never runs on null.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		long androidIdHash = ("" + Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
		// The most significant half is the ANDROID_ID hash, sign-extended. The least significant
		// half puts the device id hash in its upper 32 bits and the serial hash in its lower 32.
		long deviceHash = ((long) tmDevice.hashCode()) << 32;
		// The mask stops sign extension: a serial hash of -1 becomes 0x00000000ffffffff rather
		// than all ones, which would wipe out deviceHash in the OR.
		long leastBits = (tmSerial.hashCode() & 0xffffffffL) | deviceHash;
		return new UUID(androidIdHash, leastBits).toString();
	}

	/**
	 * 生成并保存唯一识别码
	 */
	public void saveUniqueId() {
		String str1 = "00000000-4f41-b832-ffff-ffffa7fe1a3a";
		LogUtils.info("TestActivity", "str1=" + str1);

	    // The UUID is built from the literal's hash and written to uniqueId.dat; a failed write
	    // only prints a stack trace.
	    UUID uuid = new UUID(str1.hashCode(), 
			          (str1.hashCode() << 32) | str1.hashCode());
		String str3 = uuid.toString();
	    
	    LogUtils.info("TestActivity", "str3=" + str3);
		
		try {
			writeStringToFile("uniqueId.dat", str3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
