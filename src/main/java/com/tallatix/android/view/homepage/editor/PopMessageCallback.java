/*
 * Handles the pop-up message list fetched by loadPopMessages. On success it saves the fetch time,
 * merges each message with its stored copy for this user, and either queues position-1 messages as
 * pop-ups or loads position-0 pictures through Glide. It then deletes, on an io thread, the stored
 * messages for any position the reply no longer contains. On error it puts back the hourly count
 * from before the request.
 */
package com.tallatix.android.view.homepage.editor;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import com.tallatix.android.common.database.ormlite.table.PopMessageModel;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.popup.PopMessagePopup;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PopMassageListModel;

import java.util.List;

class PopMessageCallback extends RetrofitCallback<PopMassageListModel> {
    final HomePagePresenter presenter;
    final long timestamp;
    final String username;
    final int showTimes;

    PopMessageCallback(HomePagePresenter presenter, long timestamp, String username, int showTimes) {
        this.presenter = presenter;
        this.timestamp = timestamp;
        this.username = username;
        this.showTimes = showTimes;
    }

    @Override
    public void onSuccess(RetrofitResult<PopMassageListModel> result) {
        // Saving this time starts the one-hour window that checkPopMessage measures against.
        AppPreferences.setAppFlagLong("pop_message_last_update_time_stamp", timestamp);
        PopMassageListModel body = result.getData();
        List<PopMessageModel> models = body.getTableScreens();
        if (models != null && !models.isEmpty()) {
            for (PopMessageModel model : models) {
                // Local counters survive a refresh. A message already stored keeps its shown count
                // and last show date, a new one starts at 0, and the message is then saved under
                // its unique id for this user.
                PopMessageModel model1 = presenter.popMessageDao.queryByUniqueId(model.getUniqueId(username));
                boolean isNew = model1 == null;
                model.setLocalShownTimes(isNew ? 0 : model1.getLocalShownTimes());
                model.setLocalLatestShowDate(isNew ? 0 : model1.getLocalLatestShowDate());
                presenter.popMessageDao.saveWithUniqueId(model, username);
                if (model.getShowPosition() == 1) {
                    presenter.enqueueAction(new PopMessagePopup(presenter.activity, model));
                } else if (model.getShowPosition() == 0) {
                    com.bumptech.glide.Glide.with(presenter.activity).load(model.getPictureUrl()).into(new PopImageTarget(this));
                }
            }
        }

        final String currentUser = username;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Each position is checked separately. A reply with only position-1 messages deletes
            // this user's stored position-0 messages and keeps the position-1 ones.
            if (!body.containsPosition(1)) {
                presenter.popMessageDao.deleteByPositionAndUser(1, currentUser);
            }
            if (!body.containsPosition(0)) {
                presenter.popMessageDao.deleteByPositionAndUser(0, currentUser);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    @Override
    public void onError(Throwable e, retrofit2.Response<RetrofitResult<PopMassageListModel>> result) {
        // Restores the count checkPopMessage read before raising it. For example, it read 1 and
        // stored 2, and an error sets it back to 1, so a failed fetch doesn't use up one of the
        // hour's tries.
        AppPreferences.setAppFlagInt("pop_message_show_times_for_hour", showTimes);
    }
}
