// Stand-in for the push app's log writer service (com.sec.spp.push/.dlc.writer.WriterService), which
// on a device takes the app's usage records over IDlcService and uploads them. This one keeps every
// record it takes in `records`, so a run can read what the app sent.
package com.sec.spp.push.dlc.writer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sec.spp.dlc.writer.api.DlcServiceStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WriterService extends Service {

    /** One record as the app's LogServiceConnector sends it; signature is null for registerPush. */
    public static class Record {
        public final String appId, tag, activity, userId, version, valueCount, info, signature;
        public final long timestamp, count;

        Record(String appId, String tag, long timestamp, String activity, String userId, String version,
                String valueCount, String info, String signature, long count) {
            this.appId = appId;
            this.tag = tag;
            this.timestamp = timestamp;
            this.activity = activity;
            this.userId = userId;
            this.version = version;
            this.valueCount = valueCount;
            this.info = info;
            this.signature = signature;
            this.count = count;
        }
    }

    public static final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());

    private final IBinder writer = new DlcServiceStub() {
        @Override
        public int registerPush(String appId, String tag, long timestamp, String activity, String userId,
                String version, String valueCount, String info) {
            records.add(new Record(appId, tag, timestamp, activity, userId, version, valueCount, info, null, 0));
            return 0;
        }

        @Override
        public int unregisterPush(String appId, String tag, long timestamp, String activity, String userId,
                String version, String valueCount, String info) {
            return 0;
        }

        @Override
        public int registerPushWithTimes(String appId, String tag, long timestamp, String activity, String userId,
                String version, String valueCount, String info, int count, long t1, long t2, long t3, long t4, long t5) {
            records.add(new Record(appId, tag, timestamp, activity, userId, version, valueCount, info, null, count));
            return 0;
        }

        @Override
        public int registerPushWithExtra(String appId, String tag, long timestamp, String activity, String userId,
                String version, String valueCount, String info, String signature, long count, long t2, long t3,
                long t4, long t5) {
            records.add(new Record(appId, tag, timestamp, activity, userId, version, valueCount, info, signature, count));
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return writer;
    }
}
