/*
 * Receives callbacks from the Xiaomi push SDK and mostly turns them into log lines. The only
 * callback that does more than log is the pass-through message, which asks Notifier to raise an
 * announcement. Registration outcomes can arrive through two callbacks, onReceiveRegisterResult
 * and onCommandResult. Both treat a result code of exactly zero as success and any other code as
 * failure. Commands other than register, set-alias and unset-alias are logged as types not
 * currently of interest.
 */
package com.welvonix.carwaitor.mipush;

import android.content.Context;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.androidpn.client.Notifier;
import org.apache.log4j.Logger;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * The logger is keyed to the application class rather than to this receiver, so its output
     * goes to the application's log category.
     */
    private static final Logger logger = Logger
            .getLogger(CarWaitorApplication.class);
    public static final String TAG = "MiPushMessageReceiver";

    @Override
    public void onReceiveRegisterResult(Context context,
            MiPushCommandMessage message) {
        logger.info("onReceiveRegisterResult is called. " + message.toString());
        // This callback only counts a "register" command; any other command arriving here is
        // logged as an unexpected return type.
        if ("register".equals(message.getCommand())) {
            if (message.getResultCode() == 0L) {
                logger.info("小米push服务注册成功");
            }
            else {
                logger.info("小米push服务注册失败");
            }
        }
        else {
            logger.info("小米push服务注册返回类型异常");
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context,
            MiPushMessage message) {
        logger.info("收到push消息，title:" + message.getTitle());
        logger.info("收到push消息，description:" + message.getDescription());
        logger.info("收到push消息，content:" + message.getContent());
        // Title, description and content are only logged, and the announcement is raised whatever
        // they contain.
        Notifier.getInstance().notifyAnnouncement();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        logger.info("onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // After a successful register, the reg id is read back from MiPushClient rather
                // than taken from the message.
                String regId = MiPushClient.getRegId(context);
                logger.info("注册命令返回成功:" + regId);
            }
            else {
                logger.info("注册命令返回失败");
            }
        }
        else if ("set-alias".equals(command)) {
            // 别名命令返回
            if (message.getResultCode() == 0L) {
                logger.info("别名命令返回成功");
            }
            else {
                logger.info("别名命令返回失败");
            }
        }
        else if ("unset-alias".equals(command)) {
            // 取消别名命令返回
            if (message.getResultCode() == 0L) {
                logger.info("取消别名命令返回成功");
            }
            else {
                logger.info("取消别名命令返回失败");
            }
        }
        else if ("set-account".equals(command)) {
            logger.info("暂时非关注类型消息");
            // This maps the result code by its sign: for example 5 gives 1, 0 gives 0 and -3 gives
            // -1. The same mapping repeats in the branches below.
            int errorController = message.getResultCode() < 0L ? -1
                    : message.getResultCode() == 0L ? 0 : 1;
        }
        else if ("unset-account".equals(command)) {
            logger.info("暂时非关注类型消息");
            int errorController = message.getResultCode() < 0L ? -1
                    : message.getResultCode() == 0L ? 0 : 1;
        }
        else if ("subscribe-topic".equals(command)) {
            logger.info("暂时非关注类型消息");
            int errorController = message.getResultCode() < 0L ? -1
                    : message.getResultCode() == 0L ? 0 : 1;
        }
        else if ("unsubscibe-topic".equals(command)) {
            logger.info("暂时非关注类型消息");
            int errorController = message.getResultCode() < 0L ? -1
                    : message.getResultCode() == 0L ? 0 : 1;
        }
        else if ("accept-time".equals(command)) {
            logger.info("暂时非关注类型消息");
            int errorController = message.getResultCode() < 0L ? -1
                    : message.getResultCode() == 0L ? 0 : 1;
        }
        else {
            // Any command string not matched above ends here and is only logged.
            logger.info("暂时非关注类型消息");
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context,
            MiPushMessage message) {
        logger.info("点击push通知栏消息");
    }

    @Override
    public void onNotificationMessageArrived(Context context,
            MiPushMessage message) {
        logger.info("接收到push通知栏消息");
    }
}
