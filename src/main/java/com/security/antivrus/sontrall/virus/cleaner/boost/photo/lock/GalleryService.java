/*
 * A sticky background service that watches the external images table of MediaStore, passes the
 * observer's messages to two floating windows, and posts reminders. onCreate registers the
 * observer and the click receiver, runs the scan-reminder check and starts DisplayNoticeService.
 * It then starts two self-rescheduling loops: a 40-second one that repeats those two steps, and a
 * one-minute one that posts a memory notification once usage reaches 70 percent. Tapping that
 * notification broadcasts clickAction, which clickReceiver turns into opening MainActivity and
 * CleanMemoryActivity. onDestroy stops both loops, unregisters everything and starts the service
 * again.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.security.antivrus.sontrall.virus.cleaner.boost.MainActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.R;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.NotificationHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.addsmallfunctioncx.helper.PreferenceHelper;
import com.security.antivrus.sontrall.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.sontrall.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.EventTracker;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.CleanTimePrefs;
import com.security.antivrus.sontrall.virus.cleaner.boost.tracking.TimeFormatUtils;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.floatwindoiw.FloatWindowManager;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.observer.MediaStoreObserver;
import com.security.antivrus.sontrall.virus.cleaner.boost.photo.lock.util.CleanMemoryPrefs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 后台服务，监听系统相册变化
 * 
 */
public class GalleryService extends Service {

	/**
	 * Period of periodicCheckTask: 40 000 ms, which is 40 seconds.
	 */
	private final int checkIntervalMs = 40000;

	private boolean shown = false;
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	/**
	 * A fixed id, so each memory notification replaces the previous one instead of stacking.
	 */
	private final int notificationId = 100;
	/**
	 * The same action string is used for the notification's broadcast and for the receiver's
	 * filter, which is how a tap reaches clickReceiver.
	 */
	private final String clickAction = "rom_click_action";
	private MediaStoreObserver contentObserver;

	private Handler timerHandler = new Handler();
	private int sequence = 1;

	Runnable periodicCheckTask = new Runnable() {
		@Override
		public void run() {
			try{
				// Reposts itself before the checks, so the next run stays scheduled even if a
				// check below throws.
				timerHandler.postDelayed(periodicCheckTask, checkIntervalMs);
				checkDailyReminder();
				showDisplayNotice();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};

	@Override
    public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The observer is given floatHandler, so the messages it sends are handled on this
		// service's handler.
		contentObserver = new MediaStoreObserver(this, floatHandler);
		registerObserver();
		checkDailyReminder();
		showDisplayNotice();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(clickAction);
		registerReceiver(clickReceiver, intentFilter);
		// The memory check runs at once, while the periodic task first runs after 40 s, because
		// onCreate has just done those checks itself.
		memoryHandler.post(memoryCheckTask);
		timerHandler.postDelayed(periodicCheckTask, checkIntervalMs);
        
	}

	private Handler floatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what 1234 are handled, and their obj must be a String. Each
			// floating window is updated if already shown, otherwise created.
			if (msg.what == 1234) {
				if (FloatWindowManager.isPrimaryWindowShown()) {
					FloatWindowManager.updatePrimaryWindow(GalleryService.this, (String) msg.obj);
				} else {
					FloatWindowManager.showPrimaryWindow(GalleryService.this, (String) msg.obj);
				}
				if (FloatWindowManager.isSecondaryWindowShown()) {
					FloatWindowManager.updateSecondaryWindow(GalleryService.this,
							(String) msg.obj);
				} else {
					FloatWindowManager.showSecondaryWindow(GalleryService.this,
							(String) msg.obj);
				}
			}
		}
	};
	private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starts MainActivity and then CleanMemoryActivity with from_dialog true. Both need
			// FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity.
			if (intent.getAction().equals(clickAction)) {
				EventTracker.getInstance(getApplicationContext()).trackEvent("内存清理通知栏", "点击");
				Intent it = new Intent(GalleryService.this, MainActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				Intent clean = new Intent(GalleryService.this, CleanMemoryActivity.class);
				clean.putExtra("from_dialog", true);
				clean.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(clean);
			}
		}
	};

	/**
	 * Returns used memory as a whole percentage: total from /proc/meminfo in kB against available
	 * memory from ActivityManager. On an IOException it returns 0.
	 */
	public int getMemoryUsagePercent(Context context) {
		int result = 0;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader =new BufferedReader(fileReader, 2048);
			String firstLine = reader.readLine();
			String memTotal = firstLine.substring(firstLine.indexOf("MemTotal:"));
			reader.close();
			// Strips every non-digit, so "MemTotal: 3882344 kB" gives 3882344, in kB.
			long totalMemorySize = Integer.parseInt(memTotal.replaceAll("\\D+", ""));
			// availMem is in bytes; dividing by 1024 gives kB, matching the meminfo total.
			long availableSize = getAvailableMemory(context) / 1024;
			// A total of 4 000 000 kB with 1 000 000 kB available gives 3 000 000 / 4 000 000 *
			// 100 = 75, truncated toward zero.
			result =(int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private long getAvailableMemory(Context context) {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);
		/** 系统可用内存,单位为byte */
		return memoryInfo.availMem;
	}
	private Handler memoryHandler = new Handler();
	private Runnable memoryCheckTask = new Runnable() {
		@Override
		public void run() {
			int percent = getMemoryUsagePercent(GalleryService.this);
			// The default of 0 lets the first notification pass the one-hour gate.
			long lastShowTime = CleanMemoryPrefs.getInstance(GalleryService.this).getLong("LAST_CLEAN_MEMORY_NOTIFICATION_SHOW_TIME", 0L);
			// 3600 * 1000 ms is one hour, so at most one memory notification is posted per hour
			// even while usage stays high.
			if (percent >= 70 && System.currentTimeMillis() - lastShowTime > 3600 * 1000) {
				NotificationCompat.Builder builder =  new NotificationCompat.Builder(GalleryService.this);
				builder.setSmallIcon(R.drawable.rom_notification_icon);
				builder.setTicker(getString(R.string.rom_notification_title));
				String content = String.format(getString(R.string.rom_notification_content), percent + "%");
				RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.rom_notification_layout);
				contentView.setTextViewText(R.id.content, content);
				builder.setContent(contentView);
				builder.setAutoCancel(true);
				Intent intent = new Intent(clickAction);
				// Request code 10 with FLAG_UPDATE_CURRENT reuses one pending broadcast for every
				// notification.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(GalleryService.this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(pendingIntent);
				notification = builder.build();
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(notificationId, notification);
				EventTracker.getInstance(getApplicationContext()).trackEvent("内存清理通知栏", "展示");
				CleanMemoryPrefs.getInstance(GalleryService.this).putLong("LAST_CLEAN_MEMORY_NOTIFICATION_SHOW_TIME", System.currentTimeMillis());
			}
			// Removes any queued copy before reposting, so only one memory check is pending at a
			// time, once a minute.
			memoryHandler.removeCallbacks(memoryCheckTask);
			memoryHandler.postDelayed(memoryCheckTask, 60 * 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Restart the service if the system kills it
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}



	public void showDisplayNotice() {

		// 启动服务
		Intent intent = new Intent(AntiVirusApplication.appContext,
				DisplayNoticeService.class);
		AntiVirusApplication.appContext.startService(intent);

	}

	/**
	 * Posts the scan reminder at most once per formatted day. Move_One_Open counts how many
	 * reminders have fired, and Timer_Now stores the day of the last one.
	 */
	private void checkDailyReminder(){
		// 获取配置文件的数据
		int noticeCount = PreferenceHelper.getInt("Move_One_Open",
				AntiVirusApplication.appContext);
		// 获取当前时间
		long nowTime = System.currentTimeMillis();
		// 最近杀毒时间
		long lastScanTime = CleanTimePrefs.getLastScanTime(getApplicationContext());
		long elapsed = nowTime - lastScanTime;

		int elapsedSeconds = (int) (elapsed / 1000);

		String timeNow = TimeFormatUtils.formatWeekDate(
				AntiVirusApplication.appContext, nowTime, true);
		// When the stored day equals today's formatted day, the reminder is skipped even if the
		// wait has passed.
		String lastNoticeDay = PreferenceHelper
				.getString("Timer_Now",
						AntiVirusApplication.appContext);

		// The wait grows by one day each time the notice fires: with noticeCount 0 it is 48 h, with
		// 1 it is 72 h.
		if (elapsedSeconds >= (48 * 60 * 60 + 24 * 60 * 60 * noticeCount)
				&& !timeNow.equals(lastNoticeDay)) {

			showTwoDaysNotice();
			lastNoticeDay = TimeFormatUtils.formatWeekDate(AntiVirusApplication.appContext,
					System.currentTimeMillis(), true);
			// Records today and raises the count, which both blocks a second reminder today and
			// lengthens the next wait.
			PreferenceHelper.saveString("Timer_Now", AntiVirusApplication.appContext, lastNoticeDay);
            PreferenceHelper.saveInt("Move_One_Open",
					AntiVirusApplication.appContext, ++noticeCount);
		}

	}

	/**
	 * 2天未杀毒通知
	 */
	public void showTwoDaysNotice() {

		EventTracker.getInstance(AntiVirusApplication.appContext).trackEvent(
				"两天没有杀毒的通知", "弹通知");
		NotificationHelper.showScanReminderNotification(AntiVirusApplication.appContext);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		memoryHandler.removeCallbacks(memoryCheckTask);
		timerHandler.removeCallbacks(periodicCheckTask);
		unregisterObserver();
		unregisterReceiver(clickReceiver);
		// After tearing down, it starts a new instance of this service.
		startService(new Intent(this, GalleryService.class));
	}

	/**
	 * Registers with notifyForDescendants false, so only changes reported for that exact URI reach
	 * the observer.
	 */
	private void registerObserver(){
		if (contentObserver != null) {
			Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			getContentResolver().registerContentObserver(imagesUri, false, contentObserver);
		}
	}

	private void unregisterObserver(){
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}

	}
}
