/*
 * Robolectric tests of the contact, group and chat screens against the server rule. register
 * returns the reply's message, used as the user's token. device closes and deletes the local chat
 * database, resets the databases and signs the user in, so switching users in one test gives each
 * an empty local store while server data carries over. Screen results arrive only after real time
 * passes, so settle sleeps and idles the main looper until a condition holds or its rounds run
 * out. submit, openGroup and the chat test wait through it. The row helpers read member and chat
 * rows directly from the screens' layouts.
 */
package com.evvalio.mathchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.matheditor.KeyboardActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.database.ChatDatabase;
import app.database.Databases;
import server.ServerApi;
import startup.StartupTasks;
import stubs.ServerRule;

/**
 * The chat and group screens, started by their Intents for users registered on the replacement
 * server; each user has a device of their own (a fresh mathchat.db) and is signed in as the app
 * keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatAndGroupsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static String register(String name) {
        // The reply's message is the token that device and the ServerApi calls take.
        return ServerApi.register(name, name + "@example.org", "pw").message;
    }

    /** The user's own device: an empty chat database, and the user signed in on it. */
    static ChatDatabase device(String name, String token) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The open instance is closed before its file is deleted, so the getInstance below opens a
        // new empty database.
        ChatDatabase.getInstance(app).close();
        Databases.reset();
        app.deleteDatabase("mathchat.db");
        MathApp.applyLogin(name, token);
        return ChatDatabase.getInstance(app);
    }

    // Runs the main looper until the screen's server round trip has answered.
    static void settle(BooleanSupplier done) throws InterruptedException {
        settle(done, 200);
    }

    static void settle(BooleanSupplier done, int rounds) throws InterruptedException {
        // Stops early once done holds; the default 200 rounds of 25 ms wait about five seconds at
        // most.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs work posted with the answer, even when done held from the start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the form's field, presses OK and waits for the result line. */
    static String submit(Activity form, String text) throws InterruptedException {
        ((EditText) form.findViewById(R.id.userName)).setText(text);
        form.findViewById(R.id.okButton).performClick();
        // The progress view turning GONE marks the end of the server round trip.
        settle(() -> form.findViewById(R.id.myProgress).getVisibility() == View.GONE);
        return ((TextView) form.findViewById(R.id.resultText)).getText().toString();
    }

    @Test
    public void contactIsAddedByUserIdAndAnUnknownIdIsRefused() throws Exception {
        register("bob");
        ChatDatabase db = device("amy", register("amy"));
        AddContactActivity screen = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        assertEquals("bob is added to your contacts", submit(screen, "bob"));
        assertEquals("User ID nobody not found", submit(screen, "nobody"));
        // The refused id adds nothing, so bob is the only stored contact.
        assertEquals(1, db.getContacts().size());
        assertEquals("bob", db.getContacts().get(0).name);
    }

    @Test
    public void groupIsCreatedWithTheUserAsAdminAndATakenNameIsRefused() throws Exception {
        String amy = register("amy");
        ChatDatabase db = device("amy", amy);
        AddGroupActivity screen = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        assertEquals("Group algebra is created", submit(screen, "algebra"));
        assertEquals("amy", db.getGroupAdmin("algebra"));
        // The server's group info answers with the admin's name.
        assertEquals("amy", ServerApi.getGroupInfo("amy", amy, "algebra").message);
        // A second group with the same name is refused.
        assertEquals("Group algebra could not be created", submit(screen, "algebra"));
    }

    @Test
    public void memberChosenFromTheContactListIsAddedToTheGroup() throws Exception {
        String amy = register("amy");
        register("bob");
        ServerApi.addGroup("amy", amy, "algebra");
        ChatDatabase db = device("amy", amy);
        db.addGroup("algebra", "amy");
        db.addContact("bob");
        // The group reaches this screen through the static field, set before the screen is built.
        AddGroupMemberActivity.sharedName = "algebra";
        AddGroupMemberActivity screen = Robolectric.buildActivity(AddGroupMemberActivity.class).setup().get();
        // On this screen the cancel button opens the contact chooser dialog.
        screen.findViewById(R.id.cancelButton).performClick();
        LinearLayout list = ShadowDialog.getLatestDialog().findViewById(R.id.contactlinearlayout);
        assertEquals("bob", ((ContactItemView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // Picking a contact fills the name field, which is then submitted unchanged.
        assertEquals("bob is added to the group", submit(screen, ((EditText) screen.findViewById(R.id.userName)).getText().toString()));
        assertEquals(Arrays.asList("bob"), db.getGroupMembers("algebra"));
        // The member is stored on the device and on the server.
        assertEquals("bob", ServerApi.getGroupMembers("amy", amy, "algebra").message);
    }

    @Test
    public void groupIsRenamedOnTheServerAndOnTheDevice() throws Exception {
        String amy = register("amy");
        ServerApi.addGroup("amy", amy, "algebra");
        ChatDatabase db = device("amy", amy);
        db.addGroup("algebra", "amy");
        RenameGroupActivity.savedName = "algebra";
        RenameGroupActivity screen = Robolectric.buildActivity(RenameGroupActivity.class).setup().get();
        assertEquals("Group is renamed to geometry", submit(screen, "geometry"));
        assertEquals("geometry", RenameGroupActivity.savedName);
        assertEquals("amy", db.getGroupAdmin("geometry"));
        assertNull(db.getGroupAdmin("algebra"));
        assertEquals("amy", ServerApi.getGroupInfo("amy", amy, "geometry").message);
    }

    /**
     * Joins member row texts as "name;"; the admin line comes first, and odd indexes skip the
     * separators.
     */
    static String rows(GroupActivity screen) {
        LinearLayout list = screen.findViewById(R.id.gmemlist);
        StringBuilder sb = new StringBuilder();
        // Each member row follows a separator line.
        for (int i = 1; i < list.getChildCount(); i += 2) {
            sb.append(((TextView) list.getChildAt(i)).getText()).append(';');
        }
        return sb.toString();
    }

    static GroupActivity openGroup(String name, String rows) throws InterruptedException {
        GroupActivity.groupName = name;
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class).setup().get();
        // The member list arrives from the server, so the screen is settled until the rows match.
        settle(() -> rows(screen).equals(rows));
        assertEquals(rows, rows(screen));
        return screen;
    }

    /** Holds a member row down for the long-press time; the member menu opens beside it. */
    static void longPress(GroupActivity screen, String member) {
        LinearLayout list = screen.findViewById(R.id.gmemlist);
        for (int i = 1; i < list.getChildCount(); i += 2) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(member)) {
                // A down event, then the looper is advanced by the long-press timeout so the long
                // press fires, then an up event.
                list.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
                list.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }
        // The member menu's scroll view is shown beside the list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gmemlongclickscroll).getVisibility());
    }

    @Test
    public void groupScreenListsAdminAndMembersAndTheAdminsMenuChangesThem() throws Exception {
        String amy = register("amy");
        String bob = register("bob");
        register("cy");
        ServerApi.addGroup("amy", amy, "algebra");
        ServerApi.addGroupMember("amy", amy, "algebra", "bob");
        ServerApi.addGroupMember("amy", amy, "algebra", "cy");

        device("bob", bob);
        GroupActivity shown = openGroup("algebra", "Admin: amy;bob;cy;");
        // A member who is not admin gets no add-member button.
        assertEquals(View.GONE, shown.findViewById(R.id.gaddContact).getVisibility());

        device("amy", amy);
        GroupActivity admin = openGroup("algebra", "Admin: amy;bob;cy;");
        admin.findViewById(R.id.gaddContact).performClick();
        assertEquals(AddGroupMemberActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        // The add button shares the group name through the member screen's static field.
        assertEquals("algebra", AddGroupMemberActivity.sharedName);
        longPress(admin, "cy");
        admin.findViewById(R.id.deletemem).performClick();
        // Deleting cy takes effect once the server has answered and the list is refreshed.
        settle(() -> rows(admin).equals("Admin: amy;bob;"));
        assertEquals("Admin: amy;bob;", rows(admin));
        longPress(admin, "bob");
        admin.findViewById(R.id.makeadmin).performClick();
        settle(() -> rows(admin).equals("Admin: bob;amy;"));
        // After the admin change bob heads the list and amy is an ordinary member, so her add
        // button is hidden.
        assertEquals("Admin: bob;amy;", rows(admin));
        assertEquals(View.GONE, admin.findViewById(R.id.gaddContact).getVisibility());
        assertEquals("bob", ServerApi.getGroupInfo("bob", bob, "algebra").message);
    }

    static ActivityController<ChatActivity> openChat(String name, String type) {
        // The chat screen takes a name and a type: "c" for a contact and "g" for a group, as used
        // below.
        return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("name", name).putExtra("type", type)).setup();
    }

    static LinearLayout chat(ActivityController<ChatActivity> screen) {
        return screen.get().findViewById(R.id.chatlist);
    }

    @Test
    public void messageWrittenInTheEditorReachesTheOtherUsersChatAndCanBeDeleted() throws Exception {
        StartupTasks.run();
        String amy = register("amy");
        String bob = register("bob");
        ServerApi.addGroup("amy", amy, "algebra");
        ServerApi.addGroupMember("amy", amy, "algebra", "bob");

        device("amy", amy);
        ActivityController<ChatActivity> sender = openChat("bob", "c");
        sender.get().findViewById(R.id.chatnew).performClick();
        // The new-message button starts the editor for a result; that Intent builds the editor
        // directly.
        Intent compose = shadowOf(sender.get()).getNextStartedActivityForResult().intent;
        KeyboardActivity editor = Robolectric.buildActivity(KeyboardActivity.class, compose).setup().get();
        KeyboardActivityTest.tap(editor, 5, 'x');
        editor.onClick(editor.findViewById(R.id.sendnow));
        settle(editor::isFinishing);
        // Bytes of the queued message, kept to compare with what the other user receives.
        byte[] written = ChatDatabase.getInstance(editor).getQueuedMessages("bob", "c").get(0).data;
        sender.pause().resume();
        // Pausing and resuming reloads the chat: a time line and the message.
        assertEquals(2, chat(sender).getChildCount());
        assertTrue(((TextView) chat(sender).getChildAt(0)).getText().toString().startsWith("Sent at "));

        device("bob", bob);
        ActivityController<ChatActivity> contact = openChat("amy", "c");
        // On the other user's new device the chat fetches the message from the server when it
        // opens.
        settle(() -> chat(contact).getChildCount() == 2);
        assertEquals(2, chat(contact).getChildCount());
        ChatMessageView received = (ChatMessageView) chat(contact).getChildAt(1);
        assertArrayEquals(written, received.message.data);
        // The received bytes equal those sent, and the message was parsed into items and laid out
        // with a height.
        assertTrue(received.message.items.size() > 0 && received.getLayoutParams().height > 0);
        assertTrue(((TextView) chat(contact).getChildAt(0)).getText().toString().startsWith("Received at "));
        contact.pause();

        // Shown while amy writes to the group: the next refresh brings it, with its sender.
        ActivityController<ChatActivity> group = openChat("algebra", "g");
        // The fetch on opening finds nothing.
        settle(() -> false, 40);
        assertEquals(0, chat(group).getChildCount());
        // Sent straight through the API, with the message bytes Base64-encoded without padding.
        ServerApi.sendMessage("amy", amy, "algebra", "g", Base64.encodeToString(written, Base64.NO_PADDING));
        // Advancing the looper by the refresher's period brings the next fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatRefresher.PERIOD));
        settle(() -> chat(group).getChildCount() == 2);
        assertEquals(2, chat(group).getChildCount());
        assertTrue(((TextView) chat(group).getChildAt(0)).getText().toString().endsWith(" from amy"));

        View message = chat(group).getChildAt(1);
        message.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A short tap, down then up 10 ms later, selects the message for the delete button.
        message.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        group.get().findViewById(R.id.chatdelete).performClick();
        assertEquals(0, chat(group).getChildCount());
        // Deleting removes the message from the screen and from the local database.
        assertEquals(0, ChatDatabase.getInstance(group.get()).getMessages("algebra", "g").size());
        group.pause();
    }
}
