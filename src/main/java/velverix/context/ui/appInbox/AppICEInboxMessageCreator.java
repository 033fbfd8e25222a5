package velverix.context.ui.appInbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes inbox messages from a Parcel, for AppICEInboxMessage.CREATOR.
 */
class AppICEInboxMessageCreator implements Parcelable.Creator<AppICEInboxMessage> {

    @Override
    public AppICEInboxMessage createFromParcel(Parcel in) {
        return new AppICEInboxMessage(in);
    }

    @Override
    public AppICEInboxMessage[] newArray(int size) {
        return new AppICEInboxMessage[size];
    }
}
