/*
 * Refreshes the speaker list from owner.api and merges it into the local SpeakerDao table.
 * syncSpeakers retries once after checkUserStatus on status 152. On status 100 with an empty table
 * it saves the server list as is. Otherwise it copies each stored speaker's download flag and
 * percent onto the server entry with the same ID, appends stored downloaded speakers the server no
 * longer lists, deletes the rest, and saves the merged list. Other statuses and any exception
 * yield null, and onSpeakersSynced does nothing with the result.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.SpeakerResponseInfo;

import java.util.List;

class SpeakerSyncTask extends ApiTask {
    final UserActions owner;

    SpeakerSyncTask(UserActions userActions, Activity activity, RequestConfig requestConfig, String apiTask, boolean api, boolean showProgress, boolean i) {
        super(activity, requestConfig, apiTask, api, showProgress, i);
        this.owner = userActions;
    }

    @Override
    public void onSuccess(Object result) {
        onSpeakersSynced((SpeakerResponseInfo)result);
    }

    @Override
    public Object doInBackground() throws Exception {
        return syncSpeakers();
    }

    public SpeakerResponseInfo syncSpeakers() throws Exception {
        try {
            SpeakerResponseInfo responseInfo = this.owner.api.fetchSpeakers();
            if (responseInfo.getResponseInfo().getStatus() == 152) {
                this.owner.checkUserStatus();
                responseInfo = this.owner.api.fetchSpeakers();
            }

            if (responseInfo.getResponseInfo().getStatus() == 100) {
                SpeakerDao dao = new SpeakerDao();
                List<SpeakerInfo> dbSpeakers = dao.queryAll();
                if (dbSpeakers != null && dbSpeakers.size() != 0) {
                    List<SpeakerInfo> speakers = responseInfo.getSpeakerInfoList();

                    // Matching is by ID in a nested scan. For example, stored A (downloaded, 40
                    // percent) and B (not downloaded) against server A and C yields A with its
                    // download flag and 40 percent, C unchanged, and B deleted from the table.
                    for (int i = 0; i < dbSpeakers.size(); i++) {
                        SpeakerInfo dbSpeaker = dbSpeakers.get(i);
                        boolean flag = false;

                        for (int j = 0; j < speakers.size(); ++j) {
                            SpeakerInfo speaker = speakers.get(j);
                            if (dbSpeaker.getID().equals(speaker.getID())) {
                                speaker.setDownload(dbSpeaker.isDownload());
                                speaker.setPercent(dbSpeaker.getPercent());
                                speakers.set(j, speaker);
                                flag = true;
                                break;
                            }
                        }

                        // Speakers no longer offered: keep downloaded ones, drop the rest
                        if (!flag) {
                            if (!dbSpeaker.isDownload()) {
                                dao.deleteSpeaker(dbSpeaker.getID());
                            } else {
                                speakers.add(dbSpeaker);
                            }
                        }
                    }
                    // The list saved here is the server list after merging, so it includes
                    // appended downloaded speakers alongside the server's own entries.
                    dao.saveAll(speakers);
                } else {
                    dao.saveAll(responseInfo.getSpeakerInfoList());
                }

                return responseInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onSpeakersSynced(SpeakerResponseInfo responseInfo) {}
}
