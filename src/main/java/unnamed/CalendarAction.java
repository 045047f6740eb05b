package unnamed;

import com.jinfengzhi.seeding.MainActivity;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * A calendar call of the practice channel, run at once or, when calendar permission had to be
 * asked first, by MainActivity once it is granted. It replies through its own result.
 */
public final class CalendarAction {
    public final MethodCall call;
    public final MainActivity activity;
    public final MethodResult result;

    public CalendarAction(MethodCall call, MainActivity activity, MethodResult result) {
        this.call = call;
        this.activity = activity;
        this.result = result;
    }

    public void perform() {
        try {
            if (call.method.equals("syncPracticeCalendar")) {
                String userId = (String) call.argument("userId");
                List rows = (List) call.argument("rows");
                String calendarName = (String) call.argument("calendarName");
                int count = PracticeReminderScheduler.INSTANCE.syncCalendarEvents(activity, userId != null ? userId : "",
                        rows == null ? EmptyList.INSTANCE : rows, calendarName == null ? "Seeding Practice" : calendarName);
                result.success(Integer.valueOf(count));
            } else {
                PracticeReminderScheduler.INSTANCE.clearCalendarEvents(activity);
                result.success(null);
            }
        } catch (Exception e) {
            result.error(null, "practice_native_error", e.getMessage());
        }
    }
}
