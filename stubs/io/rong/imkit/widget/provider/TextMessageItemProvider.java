/*
 * Stand-in for the RongCloud IM SDK (not served here): the providers of the built-in message types (text, image, file, location, voice,
 * group and discussion notices): each shows its message as a line of text and gives its summary; an image shows the
 * picture (Fresco), and a tap opens it large in the app's image browser (/work_world/ImageBrowserActivity).
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galveza.work_world.entity.PictureEntity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

    public static void registerAll() {
        RongIM.registerMessageTemplate(new TextMessageItemProvider());
        RongIM.registerMessageTemplate(new Image());
        RongIM.registerMessageTemplate(new File());
        RongIM.registerMessageTemplate(new Location());
        RongIM.registerMessageTemplate(new Voice());
        RongIM.registerMessageTemplate(new GroupNotice());
        RongIM.registerMessageTemplate(new DiscussionNotice());
    }

    static View text(Context context) {
        TextView v = new TextView(context);
        v.setPadding(16, 8, 16, 8);
        return v;
    }

    static void show(View v, Spannable s) {
        ((TextView) v).setText(s);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return text(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        // Shows the text plainly in a TextView, with no link or emoji handling, whereas the SDK's
        // text provider uses an AutoLinkTextView with a link movement method.
        show(v, getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @ProviderTag(messageContent = ImageMessage.class)
    public static class Image extends IContainerItemProvider.MessageProvider<ImageMessage> {
        public View newView(Context context, ViewGroup group) {
            View v = new SimpleDraweeView(context);
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            v.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            return v;
        }

        /**
         * Loads the full media URL into a fixed 120dp square, whereas the SDK's image provider
         * shows the message's thumbnail along with send progress.
         */
        public void bindView(View v, int position, ImageMessage content, UIMessage message) {
            ((SimpleDraweeView) v).setImageURI(content.getMediaUrl());
        }

        public Spannable getContentSummary(ImageMessage data) {
            return new SpannableString("[图片]");
        }

        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
            ArrayList<PictureEntity> pics = new ArrayList<>();
            pics.add(new PictureEntity());
            pics.get(0).setOriginal(String.valueOf(content.getMediaUrl()));
            ARouter.getInstance().build("/work_world/ImageBrowserActivity").withParcelableArrayList("pic_path", pics)
                    .navigation(view.getContext());
        }
    }

    @ProviderTag(messageContent = FileMessage.class)
    public static class File extends IContainerItemProvider.MessageProvider<FileMessage> {
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        public void bindView(View v, int position, FileMessage content, UIMessage message) {
            show(v, new SpannableString("[文件] " + content.getName()));
        }

        public Spannable getContentSummary(FileMessage data) {
            return new SpannableString("[文件] " + data.getName());
        }

        /** Opens the file's preview screen (the activity registered for the action openfile). */
        public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
            Intent intent = new Intent("io.rong.imkit.intent.action.openfile");
            intent.setPackage(view.getContext().getPackageName());
            intent.putExtra("FileMessage", content);
            intent.putExtra("Message", message.getMessage());
            view.getContext().startActivity(intent);
        }
    }

    @ProviderTag(messageContent = LocationMessage.class)
    public static class Location extends IContainerItemProvider.MessageProvider<LocationMessage> {
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        public void bindView(View v, int position, LocationMessage content, UIMessage message) {
            // Shows only the place name as text, whereas the SDK's location provider shows the map
            // image.
            show(v, new SpannableString("[位置] " + content.getPoi()));
        }

        public Spannable getContentSummary(LocationMessage data) {
            return new SpannableString("[位置]");
        }
    }

    @ProviderTag(messageContent = VoiceMessage.class)
    public static class Voice extends IContainerItemProvider.MessageProvider<VoiceMessage> {
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        /**
         * Shows only the duration as text and has no onItemClick, so tapping does not play the
         * voice as it does in the SDK's voice provider.
         */
        public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
            show(v, new SpannableString("[语音] " + content.getDuration() + "\""));
        }

        public Spannable getContentSummary(VoiceMessage data) {
            return new SpannableString("[语音]");
        }
    }

    @ProviderTag(messageContent = GroupNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
    public static class GroupNotice extends IContainerItemProvider.MessageProvider<GroupNotificationMessage> {
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        public void bindView(View v, int position, GroupNotificationMessage content, UIMessage message) {
            show(v, getContentSummary(content));
        }

        public Spannable getContentSummary(GroupNotificationMessage data) {
            // Shows the raw operation string, whereas the SDK's provider builds a sentence from
            // the operator and members in the message's data; a null operation gives an empty
            // line.
            return new SpannableString(data.getOperation() == null ? "" : data.getOperation());
        }
    }

    @ProviderTag(messageContent = DiscussionNotificationMessage.class, showPortrait = false, centerInHorizontal = true)
    public static class DiscussionNotice extends IContainerItemProvider.MessageProvider<DiscussionNotificationMessage> {
        public View newView(Context context, ViewGroup group) {
            return text(context);
        }

        public void bindView(View v, int position, DiscussionNotificationMessage content, UIMessage message) {
            show(v, getContentSummary(content));
        }

        public Spannable getContentSummary(DiscussionNotificationMessage data) {
            // Shows the raw extension string, whereas the SDK's discussion provider turns it into
            // a sentence naming the members.
            return new SpannableString(data.getExtension() == null ? "" : data.getExtension());
        }
    }
}
