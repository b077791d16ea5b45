/*
 * Runs the app's screens under Robolectric against a DiaryServer on port 8080, checking
 * registration, sign-in, week downloads in Title_menu, the admin's per-day saves and the
 * server-side week rollover. setUp starts the server, makes AsyncTask work run inline, launches
 * SchoolDiaryActivity once and opens myDB7 directly; tearDown closes both. Tests put state on the
 * server by posting forms straight to its endpoints through post, and set the role and login in
 * shared preferences through user. They then build activities and idle the main looper so that
 * callbacks and dialogs finish before the assertions. Local table contents are read back through
 * row and assertStored.
 */
package ru.selbevan.school_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import diaryserver.DiaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Registration, sign-in, downloads, the admin's saves and rollover through the app's screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncTest {
    /**
     * Day suffixes for table, endpoint and view-id names; index d % 6 picks the day in both weeks.
     */
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    /**
     * Indexes 0 to 5 are this week's day screens and 6 to 11 next week's, matching the d used by
     * table and by the save-button ids.
     */
    static final Class<?>[] SCREENS = {Monday_Activity.class, Tuesday_Activity.class, Wednesday_Activity.class,
            Thursday_Activity.class, Friday_Activity.class, Saturday_Activity.class, Next_Monday.class,
            Next_Tuesday.class, Next_Wednesday.class, Next_Thursday.class, Next_Friday.class, Next_Saturday.class};
    DiaryServer server;
    Context ctx;
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // The port must match the address that post writes to.
        server = DiaryServer.start(8080);
        // With an inline executor, AsyncTask background work runs at once on the calling thread,
        // so only the main-looper idle is needed to deliver the results.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ctx = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup(); // creates and seeds the DB, default prefs
        // Opened after the first launch so the schema already exists; flags 0 opens it read-write
        // without creating it.
        db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("myDB7").getPath(), null, 0);
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    /**
     * A new login becomes admin_user and opens Title_menu; registering the same login again, or
     * sending an empty form, each report an error in the alert text.
     */
    @Test
    public void registrationStoresAdminAndRefusesTakenLogin() {
        Activity reg = fill(Registration.class, "teach", "pw");
        click(reg, R.id.btn_autoriz_ok);
        assertEquals("Пользователь \"teach\" успешно зарегистрирован!", text(reg, R.id.txt_alert_autoriz));
        okOpensTitleMenu(reg, "admin_user", "teach");

        reg = fill(Registration.class, "teach", "other");
        click(reg, R.id.btn_autoriz_ok);
        assertEquals("Пользователь с таким логином уже существует.", text(reg, R.id.txt_alert_autoriz));
        reg = fill(Registration.class, "", "");
        click(reg, R.id.btn_autoriz_ok);
        assertEquals("Нужно заполнить все поля.", text(reg, R.id.txt_alert_autoriz));
    }

    /**
     * Empty fields post nothing, a wrong password is reported, and the right one signs in as
     * admin_user.
     */
    @Test
    public void autorizationChecksPassword() throws Exception {
        post("reg_user.php", "login", "teach", "pass", "pw");
        Activity aut = fill(Autorization.class, "", "");
        click(aut, R.id.btn_autoriz_ok);
        assertEquals("", text(aut, R.id.txt_alert_autoriz)); // empty fields post nothing
        assertNull(ShadowAlertDialog.getLatestDialog());
        aut = fill(Autorization.class, "teach", "bad");
        click(aut, R.id.btn_autoriz_ok);
        assertEquals("Неправильный пароль!", text(aut, R.id.txt_alert_autoriz));
        aut = fill(Autorization.class, "teach", "pw");
        click(aut, R.id.btn_autoriz_ok);
        okOpensTitleMenu(aut, "admin_user", "teach");
    }

    /**
     * UserAutorization needs only a class login: an unknown one is refused, and an existing admin
     * login signs in as user_user with that login.
     */
    @Test
    public void userAutorizationNamesExistingClass() throws Exception {
        post("reg_user.php", "login", "teach", "pass", "pw");
        Activity ua = Robolectric.buildActivity(UserAutorization.class).setup().get();
        ((TextView) ua.findViewById(R.id.ed_txt_autoriz_login)).setText("nobody");
        click(ua, R.id.btn_autoriz_ok);
        assertEquals("Класса с таким логином не существует.", text(ua, R.id.txt_alert_autoriz));
        ((TextView) ua.findViewById(R.id.ed_txt_autoriz_login)).setText("teach");
        click(ua, R.id.btn_autoriz_ok);
        okOpensTitleMenu(ua, "user_user", "teach");
    }

    /**
     * Seeds all 12 days on the server, then checks that Title_menu fills the local tables and this
     * week's lists for both roles.
     */
    @Test
    public void titleMenuDownloadsBothWeeksForAdminAndPupil() throws Exception {
        post("reg_user.php", "login", "teach", "pass", "pw");
        for (int d = 0; d < 12; d++) {
            // 34 entries: the user_name pair, then for each k from 1 to 8 a lesson pair and a
            // mission pair at indexes 4k-2 to 4k+1, so k = 8 ends at index 33.
            String[] form = new String[34];
            form[0] = "user_name";
            form[1] = "teach";
            for (int k = 1; k <= 8; k++) {
                form[4 * k - 2] = "lesson_" + k;
                form[4 * k - 1] = d + "L" + k;
                form[4 * k] = "mission_" + k;
                form[4 * k + 1] = d + "H" + k;
            }
            // d below 6 posts to this week's day endpoint and 6 to 11 to the next_ endpoint, e.g.
            // d = 7 posts to next_tuesday.php.
            post((d < 6 ? "" : "next_") + DAYS[d % 6] + ".php", form);
        }
        for (String role : new String[] {"admin_user", "user_user"}) {
            // Blanking every local table first means the later assertStored proves that the
            // download wrote them.
            for (int d = 0; d < 12; d++) db.execSQL("UPDATE " + table(d) + " SET lesson = '', homework = ''");
            user(role, "teach");
            Activity menu = Robolectric.buildActivity(Title_menu.class).setup().get();
            // Lets the download's results reach the UI before the lists are read.
            shadowOf(Looper.getMainLooper()).idle();
            int[] lists = {R.id.lv_mon, R.id.lv_tue, R.id.lv_wed, R.id.lv_thu, R.id.lv_fri, R.id.lv_sat};
            // List item k-1 of day d must show that day's downloaded lesson k; the role serves as
            // the failure message.
            for (int d = 0; d < 6; d++)
                for (int k = 1; k <= 8; k++)
                    assertEquals(role, d + "L" + k,
                            ((ListView) menu.findViewById(lists[d])).getAdapter().getItem(k - 1));
            // With an empty prefix, row k of table d must read dLk|dHk for both weeks.
            assertStored("");
        }
        user("user_user", "nobody"); // unknown class: empty data, an error toast, local tables kept
        Robolectric.buildActivity(Title_menu.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start of the toast text is fixed, so any detail after it is ignored.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Не удалось получить ответ от сервера."));
        // The tables still hold the last successful download, which proves the failed download did
        // not overwrite them.
        assertStored("");
    }

    // every save screen posts its own day; a pupil then gets what was saved
    @Test
    public void adminSavesEveryDayScreenAndPupilSeesIt() throws Exception {
        post("reg_user.php", "login", "teach", "pass", "pw");
        user("admin_user", "teach");
        // Picking the first subject for lesson 2 from the dialog leaves Monday with an unsaved
        // change.
        Activity mon = Robolectric.buildActivity(Monday_Activity.class).setup().get();
        mon.findViewById(R.id.lesson_2).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        String subject = (String) pick.getListView().getAdapter().getItem(0);
        shadowOf(pick).clickOnItem(0);
        // Clearing the recorded starts lets the next checks see only what the back press starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mon.onBackPressed(); // unsaved changes: a warning instead of leaving
        assertEquals("Изменения не сохранены на сервере, всё равно выйти?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A back press with unsaved edits starts no activity.
        assertNull(shadowOf(mon).getNextStartedActivity());
        click(mon, R.id.btn_save_monday);
        assertEquals("Сохранено", ShadowToast.getTextOfLatestToast());
        // After the save, the back press returns to Title_menu.
        mon.onBackPressed();
        assertEquals(Title_menu.class.getName(), shadowOf(mon).getNextStartedActivity().getComponent().getClassName());
        user("user_user", "teach");
        Activity menu = Robolectric.buildActivity(Title_menu.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pupil's Monday list shows lesson 2 at item index 1, as its number, a dot and the
        // subject.
        assertEquals("2. " + subject, ((ListView) menu.findViewById(R.id.lv_mon)).getAdapter().getItem(1));

        user("admin_user", "teach");
        for (int d = 0; d < 12; d++) {
            Activity a = Robolectric.buildActivity(SCREENS[d].asSubclass(Activity.class)).setup().get();
            // View-id suffix per screen: Monday's ids have none, other days use _day and next week
            // uses _next_day, e.g. d = 8 gives _next_wednesday.
            String suffix = d == 0 ? "" : d < 6 ? "_" + DAYS[d] : "_next_" + DAYS[d % 6];
            for (int k = 1; k <= 8; k++) {
                ((TextView) a.findViewById(id("lesson_" + k + suffix))).setText("s" + d + "L" + k);
                ((TextView) a.findViewById(id("mission_" + k + suffix))).setText("s" + d + "H" + k);
            }
            // Resets the toasts so the check below sees only this screen's save.
            ShadowToast.reset();
            // Next-week save buttons use a double underscore, e.g. btn_save__next_friday.
            int save = id((d < 6 ? "btn_save_" : "btn_save__next_") + DAYS[d % 6]);
            // The save button must be visible for an admin on every screen.
            assertTrue(SCREENS[d].getSimpleName(), a.findViewById(save).isShown());
            click(a, save);
            assertEquals(SCREENS[d].getSimpleName(), "Сохранено", ShadowToast.getTextOfLatestToast());
        }
        user("user_user", "teach");
        Robolectric.buildActivity(Title_menu.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With prefix s, every day now holds what its matching screen saved.
        assertStored("s");
    }

    /**
     * In a new week an offline admin launch only warns and leaves point_day alone; an online
     * launch rolls the server week, so next week's Monday becomes this week's and next week keeps
     * its lesson without homework.
     */
    @Test
    public void adminLaunchInNewWeekRollsServerWeek() throws Exception {
        post("reg_user.php", "login", "teach", "pass", "pw");
        post("next_monday.php", "user_name", "teach", "lesson_1", "Физика", "mission_1", "стр. 5");
        post("monday.php", "user_name", "teach", "lesson_1", "Химия", "mission_1", "old");
        user("admin_user", "teach");
        // 0 is never a week-of-year value, so the launch treats the week as changed.
        ctx.getSharedPreferences("point_this_week", 0).edit().putString("point_day", "0").commit();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline launch.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // offline: the week stays pending for the next launch
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        assertEquals("Нет доступа в сеть Интернет!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ctx.getSharedPreferences("point_this_week", 0).getString("point_day", ""));
        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildActivity(SchoolDiaryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Неделя обновлена", ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.toString(new GregorianCalendar().get(Calendar.WEEK_OF_YEAR)),
                ctx.getSharedPreferences("point_this_week", 0).getString("point_day", ""));
        user("user_user", "teach");
        Robolectric.buildActivity(Title_menu.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The pupil download shows the rolled server week, with next Monday's lesson and homework
        // in place of this Monday's.
        assertEquals("Физика|стр. 5", row("monday_table", 1));
        assertEquals("Физика|", row("next_monday_table", 1));
    }

    /**
     * Builds a login screen and types in the login and password; the button is pressed separately.
     */
    private Activity fill(Class<? extends Activity> cls, String login, String pass) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        ((TextView) a.findViewById(R.id.ed_txt_autoriz_login)).setText(login);
        ((TextView) a.findViewById(R.id.ed_txt_autoriz_pass)).setText(pass);
        return a;
    }

    /**
     * Clicks, then idles the main looper so async callbacks and their dialogs finish before the
     * assertions.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Confirms the success dialog, then checks that the role and login were stored and that
     * Title_menu was started.
     */
    private void okOpensTitleMenu(Activity a, String type, String login) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(type, ctx.getSharedPreferences("choose_user_pref", 0).getString("type_user", ""));
        assertEquals(login, ctx.getSharedPreferences("choose_user_login", 0).getString("user_login", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Title_menu.class.getName(), next.getComponent().getClassName());
    }

    private void user(String type, String login) {
        ctx.getSharedPreferences("choose_user_pref", 0).edit().putString("type_user", type).commit();
        ctx.getSharedPreferences("choose_user_login", 0).edit().putString("user_login", login).commit();
    }

    /**
     * Resolves a view id by name and fails with that name if no such id exists.
     */
    private int id(String name) {
        int id = ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
        assertNotEquals(name, 0, id);
        return id;
    }

    /**
     * d from 0 to 5 maps to this week's table and 6 to 11 to the next_ tables, e.g. 9 gives
     * next_thursday_table.
     */
    private static String table(int d) {
        return (d < 6 ? "" : "next_") + DAYS[d % 6] + "_table";
    }

    private String row(String table, int id) {
        try (Cursor c = db.rawQuery("SELECT lesson, homework FROM " + table + " WHERE id = ?",
                new String[] {Integer.toString(id)})) {
            c.moveToFirst();
            // Joins lesson and homework with a bar, so an empty homework reads as the lesson
            // followed by a bar and nothing else.
            return c.getString(0) + "|" + c.getString(1);
        }
    }

    /** The 12 local tables (this week, then next) hold prefix+d+"L"+k / prefix+d+"H"+k. */
    private void assertStored(String prefix) {
        for (int d = 0; d < 12; d++)
            for (int k = 1; k <= 8; k++)
                assertEquals(table(d) + " " + k, prefix + d + "L" + k + "|" + prefix + d + "H" + k, row(table(d), k));
    }

    /** Sets up the stand-in's state directly (name, value pairs). */
    private static void post(String path, String... form) throws Exception {
        // form must hold an even number of entries, as alternating names and values.
        StringBuilder body = new StringBuilder();
        // Values are URL-encoded as UTF-8, while names are written as given.
        for (int i = 0; i < form.length; i += 2)
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/" + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // The response body is read fully before the connection is closed.
        c.getInputStream().readAllBytes();
        c.disconnect();
    }
}
