package velverix.context.ui.appInbox;

import android.app.Application;
import android.os.Parcel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velverix.activitysdk.ContextSdk;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppICEInboxMessageTest {

    /** An inbox message that the SDK hands out survives a Parcel through its creator: title, body, id, icon and type. */
    @Test
    public void inboxMessageSurvivesParcel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InboxStore(app).store(new JSONArray("[{\"id\":\"m1\",\"title\":\"Welcome\",\"body\":\"Play now\",\"icon\":\"https://cricket.example/i.png\",\"type\":\"offer\"}]"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ContextSdk.getInboxMessageForId("m1", app), 0);
        parcel.setDataPosition(0);
        AppICEInboxMessage copy = parcel.readParcelable(AppICEInboxMessage.class.getClassLoader());
        assertEquals("Welcome", copy.getMessageTitle());
        assertEquals("Play now", copy.getMessageBody());
        assertEquals("m1", copy.getMessageId());
        assertEquals("https://cricket.example/i.png", copy.getMessageIcon());
        assertEquals("offer", copy.getMessageCampType());
        parcel.recycle();
    }
}
