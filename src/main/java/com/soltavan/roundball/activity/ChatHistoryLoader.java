/*
 * MainActivity task that makes sure the chat's table exists and reads its numbers in
 * doInBackground. onResult stores the list in EventManager under the chat id and then calls
 * saveRobotList.
 */
package com.soltavan.roundball.activity;

import app.chat.storage.RobotDao;
import app.chat.storage.StorageManager;
import app.core.common.task.BackgroundTask;
import app.client.core.utils.EventManager;

import java.util.ArrayList;

class ChatHistoryLoader extends BackgroundTask<ArrayList<String>> {
    final MainActivity activity;
    private final String chatId;

    ChatHistoryLoader(MainActivity activity, String chatId) {
        super();
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public ArrayList<String> doInBackground() {

        RobotDao robotDao = StorageManager.getInstance(activity.thisActivity)
                .getRobotDao();
        // The table is created first, so an unseen chat id reads from an existing, empty table.
        robotDao.createTable(chatId);
        return robotDao.getNumbers(chatId);
    }

    @Override
    public void onResult(ArrayList<String> numbers) {

        EventManager.getInstance().put(chatId, numbers);
        activity.saveRobotList();
    }
}
