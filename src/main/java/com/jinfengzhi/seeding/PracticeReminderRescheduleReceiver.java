package com.jinfengzhi.seeding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PracticeReminderScheduler;

/**
 * Alarms do not survive a reboot or an app update, and a changed clock or time zone moves them:
 * re-arm without showing reminders. Enabled only while an alarm is pending.
 */
public class PracticeReminderRescheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            PracticeReminderScheduler.INSTANCE.rescheduleAlarms(context, false);
        }
    }
}
