/*
 * Stand-in for androidx.core.app.NotificationCompat, written for this project: the Builder hands
 * every call on to android.app.Notification.Builder and has no notification logic of its own.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotificationCompat {
    public static final int VISIBILITY_PUBLIC = Notification.VISIBILITY_PUBLIC;

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(@NonNull Context context, @Nullable String channelId) {
            // This stub always uses the platform two-argument constructor, which exists only from
            // API 26, while the library's Builder also runs on older platforms and drops the
            // channel id there.
            builder = new Notification.Builder(context, channelId);
        }

        @NonNull
        public Builder setContentTitle(@Nullable CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        @NonNull
        public Builder setContentText(@Nullable CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        @NonNull
        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @NonNull
        public Builder setVisibility(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        @NonNull
        @SuppressWarnings("deprecation")
        public Builder setSound(@Nullable Uri sound) {
            builder.setSound(sound);
            return this;
        }

        @NonNull
        public Builder setContentIntent(@Nullable PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        @NonNull
        public Builder setColor(int argb) {
            builder.setColor(argb);
            return this;
        }

        @NonNull
        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        @NonNull
        public Notification build() {
            return builder.build();
        }
    }
}
