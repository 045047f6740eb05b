package com.jinfengzhi.seeding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PracticeReminderScheduler;

/** The reminder alarm: shows the reminder that is due and arms the next one. */
public class PracticeReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PracticeReminderScheduler.INSTANCE.rescheduleAlarms(context, true);
    }
}
