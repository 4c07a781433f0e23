/*
 * Shows the user's robots in a two-column grid that ends with an add card, and turns taps on robot
 * cards into a video chat or a detail, upgrade or connect flow. The fragment owns the robots list
 * and passes it by reference to RobotAdapter, so setRobots refills it in place and then notifies
 * the adapter. Data arrives through a ChatListLoader registered with ChatLoader in setupContent,
 * and EventBus events switch the title text. Each time the fragment becomes visible it asks robots
 * for their status over XMPP, except on the first bound showing, when it sets a status on the
 * service instead.
 */
package app.robot.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soltavan.roundBall.R;
import com.soltavan.roundball.activity.MainActivity;
import com.soltavan.roundball.activity.deploy.BarcodeScan2Activity;
import com.soltavan.roundball.model.EventBean;
import com.soltavan.roundball.model.Msg;
import com.soltavan.roundball.model.RobotInfo;
import com.soltavan.roundball.model.RobotStatus;
import com.soltavan.roundball.rtc.RobotVideoChatActivity;
import com.soltavan.roundball.rtc.RtcMessageFactory;
import com.soltavan.roundball.view.BatteryView;
import com.soltavan.roundball.view.LayoutLoadingView;
import com.soltavan.roundball.view.dialog.ConfirmDialog2;

import app.protocol.RobotModel;
import app.core.common.task.ChatLoader;
import app.task.TaskRunner;
import app.core.base.util.ActivityNavigator;
import app.util.DensityUtils;
import app.core.base.util.RobotUtil;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RobotListFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener<RobotInfo> {

    private LayoutLoadingView loadingView;

    private TextView badgeText;

    private RelativeLayout emptyLayout;

    private RelativeLayout serviceLayout;

    private RecyclerView recyclerView;

    /**
     * Package-private so the helper listener classes can reach it through the fragment.
     */
    RobotAdapter adapter;

    /**
     * The adapter holds this exact list instance, so the list must be refilled in place and never
     * reassigned, or the grid keeps showing the old list.
     */
    List<RobotInfo> robots = new ArrayList<>();
    /**
     * Makes sure setStatus(82) is sent once, by whichever of onVisibleChanged or onXmppBound first
     * runs with a service present.
     */
    private boolean firstResume = true;

    @Override
    protected boolean usesEventBus() {
        // Returning true makes BaseFragment register this fragment in onCreate, so
        // onEventMainThread receives events.
        return true;
    }

    @Override
    protected void initViews() {
        serviceLayout = (RelativeLayout) findView(R.id.robot_rl_service);
        badgeText = (TextView) findView(R.id.robot_txt_service);
        recyclerView = (RecyclerView) findView(R.id.robot_rv);
        emptyLayout = (RelativeLayout) findView(R.id.robot_rl_zero);
        loadingView = (LayoutLoadingView) findView(R.id.all_view_loading);
    }

    @Override
    protected View createView() {
        // Inflated with no parent; BaseFragment keeps this view and returns it from onCreateView.
        View rootView = View.inflate(context, R.layout.f_robot, null);
        return rootView;
    }

    @Override
    protected void setupContent() {
        titleView.setTitle(R.string.main_title_txt1);
        // The host activity must be a MainActivity, or this cast throws.
        titleView.setIdentity(((MainActivity) getActivity()).getStatusBarHeight(), R.color.colorPrimaryDark);
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared robots list and this fragment as its click listener, so
        // taps reach onItemClick.
        adapter = new RobotAdapter(context, robots, this);
        ItemDragCallback callback = new ItemDragCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // Drag and swipe behaviour on the grid comes from ItemDragCallback, which is given this
        // fragment.
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        registerDataListener();
    }


    private void registerDataListener() {

        // Registers on the ChatLoader singleton; this class never unregisters it.
        ChatLoader.getInstance().register(new ChatListLoader(this));
    }

    @Override
    protected void bindListeners() {
        findView(R.id.robot_txt_addHint).setOnClickListener(new BarcodeScanClickListener(this));

        serviceLayout.setOnClickListener(new ChatClickListener(this));
    }

    /**
     * invisibleToVisible is true when called from onResume and false when called from
     * onHiddenChanged. On the first call with a bound service, it sets the status and returns
     * without requesting robot status. Otherwise it requests status unless the fragment resumed
     * while hidden. For example, a resume while hidden does nothing, but a show after hide always
     * requests.
     */
    @Override
    protected void onVisibleChanged(boolean invisibleToVisible) {

        if (firstResume) {
            // If no service is bound yet, control falls through, but requestRobotStatus sends
            // nothing because each of its branches needs xmppService.
            if (xmppService != null) {
                firstResume = false;
                xmppService.setStatus(82);
                return;
            }
        }
        if (!invisibleToVisible || !isHidden()) {
            requestRobotStatus();
        }
    }


    @Override
    protected void onInvisibleChanged(boolean visibleToInvisible) {

    }

    @Override
    public void onXmppBound() {
        // Runs when the service is bound after the fragment has already become visible, so the
        // status is set once either way.
        if (firstResume) {
            firstResume = false;
            xmppService.setStatus(82);
        }
    }

    @Override
    public void onXmppUnbound() {
    }


    /**
     * For each robot, an online non-simple robot gets a type-700 message carrying the request
     * body, and a simple-WiFi robot triggers an EventBean 2102 post with its JID whether or not it
     * is online. Offline non-simple robots are skipped, and nothing happens without a service.
     */
    private void requestRobotStatus() {

        for (RobotInfo item : robots) {

            if (xmppService != null && RobotUtil.isOnline(item.getContact()) && !item.isSimpleWifi()) {
                Msg requestMsg = new Msg(item.getContact().getJID(), 700);
                String requestBody = RtcMessageFactory.createRequestBody(false);
                requestMsg.setBody(requestBody);
                xmppService.sendMessage(requestMsg);
            } else if (xmppService != null && item.isSimpleWifi()) {
                EventBus.getDefault().post(new EventBean(2102, item.getContact().getJID()));
            }
        }
    }

    /**
     * Taps on offline or disabled robots are ignored. Simple-WiFi robots go through the admin,
     * update and AWS checks below. Other robots open the video chat screen.
     */
    private void handleRobotClick(RobotInfo robotInfo) {
        if (RobotUtil.isOffline(robotInfo.getContact()) || RobotUtil.isDisabled(robotInfo.getContact())) {
            return;
        }


        if (robotInfo.isSimpleWifi()) {


            //简单的wifi机器人
            if (RobotUtil.isAdmin(robotInfo) && !robotInfo.getIsAwsRobot() && !RobotUtil.needsUpdate(robotInfo.getContact().getJID())) {
                connectRobot(robotInfo);
            } else {

                if (RobotUtil.isAdmin(robotInfo) && RobotUtil.needsUpdate(robotInfo.getContact().getJID()) && !robotInfo.getIsAwsRobot()) {

                    showUpdateDialog(robotInfo);
                } else if (!RobotUtil.isAdmin(robotInfo) && RobotUtil.needsAdmin(robotInfo.getContact().getJID()) && !robotInfo.getIsAwsRobot()) {


                    // A non-admin on a robot whose JID needs an admin gets a hint dialog, and the
                    // dialog's confirm button closes it.
                    ConfirmDialog2 dialog = new ConfirmDialog2(context).setContentText(context.getString(R.string.connect_admin)).setTitleText(context.getString(R.string.dialog_title_hint));

                    dialog.setConfirmListener(new DismissClickListener(this,dialog
                            )
                    );
                    dialog.show();
                } else {
                    openRobotDetail(robotInfo);
                }


            }

        } else {

            Intent intent = new Intent(context, RobotVideoChatActivity.class);
            intent.putExtra("intentContact", robotInfo.getContact());
            intent.putExtra("chatInitationFlag", true);
            intent.putExtra("robot_is_aws_key", robotInfo.getIsAwsRobot());
            // intent_bl is added only when a status exists and its speed status equals 2.
            if (robotInfo.getmRobotStatus() != null && robotInfo.getmRobotStatus().getRobotSpeedStatus() == 2) {
                intent.putExtra("intent_bl", true);
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

        }

    }


    /**
     * The detail intent class comes from RobotUtil based on the JID. The robot is passed as the
     * parcelable intent_bean, and the transition matches the video chat's. Package-private and
     * final so the click listeners can call it.
     */
    final void openRobotDetail(RobotInfo robotInfo) {
        Intent intent = RobotUtil.getDetailIntent(context, robotInfo.getContact().getJID());
        intent.putExtra("intent_bean", robotInfo);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    private void connectRobot(final RobotInfo robotInfo) {
        // Runs the upgrade check off the UI thread through TaskRunner; UpgradeCheckRequest handles
        // the result.
        TaskRunner.execute(new UpgradeCheckRequest(this
                , robotInfo
        ));
    }



    @Override
    public void onItemClick(int positon, View view, RobotInfo obj) {


        // A null robot stands for the add entry and opens the barcode scanner.
        if (obj != null) {
            handleRobotClick(obj);
        } else {
            ActivityNavigator.start(context, BarcodeScan2Activity.class);
        }

    }


    public void showDeleteDialog(final RobotInfo robotInfo) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context).setContentText(context.getString(R.string.updata_robot)).setTitleText(context.getString(R.string.dialog_title_hint));

        // Cancel is wired to RemoveRobotClickListener and confirm to VersionDetailClickListener,
        // both holding the dialog so they can close it.
        dialog.setNegativeButton(getResources().getString(R.string.cancel)
                , new RemoveRobotClickListener(this
                        , robotInfo
                        , dialog)
        );

        dialog.setPositiveButton(getResources().getString(R.string.confirm)
                , new VersionDetailClickListener(this
                        , robotInfo
                        , dialog
                )
        );

        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }


    public void refreshAdapter() {
        // The adapter is null until setupContent runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early before initViews has found the badge. Counts of 1 to 9 show the digit in a
     * 14dp-wide badge, larger counts show "9+" in a 19dp badge, and zero or negative counts hide
     * the badge but keep its space.
     */
    public void setBadgeCount(int count) {
        if (badgeText == null) {
            return;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) badgeText.getLayoutParams();

        if (count > 0) {
            badgeText.setVisibility(View.VISIBLE);
            int dp;
            String num;
            if (count > 9) {
                num = "9+";
                dp = 19;
            } else {
                num = String.valueOf(count);
                dp = 14;
            }
            badgeText.setText(num);
            lp.width = DensityUtils.dp2px(context, dp);
            // Example: a count of 12 gives a width of dp2px(19) and a right margin of minus half
            // that, which moves the badge half its width past its anchor.
            lp.rightMargin = -lp.width / 2;
        } else {
            badgeText.setVisibility(View.INVISIBLE);
        }
        badgeText.setLayoutParams(lp);
    }

    public void setRobots(List<RobotInfo> robots) {
        // Copies into the shared list instead of replacing it, so the adapter sees the new data;
        // the caller's list is not kept.
        this.robots.clear();
        this.robots.addAll(robots);
        updateEmptyState();
    }

    private void showUpdateDialog(final RobotInfo robotInfo) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context).setContentText(context.getString(R.string.updata_robot)).setTitleText(context.getString(R.string.dialog_title_hint));

        // One confirm button, handled by UpgradeVersionClickListener, and setCancelable(false)
        // below means the dialog closes only through that button.
        dialog.setSingleButton(getResources().getString(R.string.confirm)
                , new UpgradeVersionClickListener(this
                        , robotInfo
                        , dialog
                )
        );
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * EventBus calls this on the main thread, which the method name selects, so it can touch views
     * directly. Codes 2004 and 2006 pick the two title texts, and other codes change nothing.
     */
    public void onEventMainThread(EventBean eventBean) {
        if (2004 == eventBean.getWhat()) {
            titleView.setTitle(R.string.main_title_txt1);
        } else if (2006 == eventBean.getWhat()) {
            titleView.setTitle(R.string.main_title_txt1_close);
        } else {
            eventBean.getWhat();
        }

    }

    private void updateEmptyState() {
        // Data that arrives before setupContent is only stored, and it shows once the adapter is
        // set.
        if (adapter == null) {
            return;
        }

        adapter.notifyDataSetChanged();
        if (robots.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The loading view is dismissed on the first data delivery and then dropped, so later
        // calls skip this block.
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    /**
     * Grid adapter with one card per robot plus a trailing add card; view type 0 is a robot card
     * and type 1 is the add card. It reads the list passed in, so changes the fragment makes show
     * after a notify.
     */
    static class RobotAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        protected Context context;
        protected List<RobotInfo> robots;
        protected BaseRecyclerAdapter.OnItemClickListener<RobotInfo> listener;
        protected LayoutInflater inflater;

        public RobotAdapter(Context context, List<RobotInfo> robots, BaseRecyclerAdapter.OnItemClickListener<RobotInfo> listener) {
            this.context = context;
            this.robots = robots;
            this.listener = listener;
            this.inflater = LayoutInflater.from(context);

        }


        public void stopLoadingAnim(LottieAnimationView view) {
            // Does nothing unless an animation is running.
            if (view.isAnimating()) {
                view.clearAnimation();
                view.invalidate();
            }
        }

        public void startLoadingAnim(LottieAnimationView view) {
            // Plays the bundled loading.json on a loop and makes the view visible.
            view.setAnimation("loading.json");
            view.loop(true);
            view.setVisibility(View.VISIBLE);
            view.playAnimation();
        }

        @Override
        public int getItemCount() {
            // One extra slot for the add card: 3 robots give 4 items, and position 3 is the add
            // card. A null list shows only the add card.
            return robots == null ? 1 : robots.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == getItemCount() - 1 ? 1 : 0;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View contentView = inflater.inflate(R.layout.item_robot2, parent, false);

                return new BaseViewHolder(contentView, context);
            } else {
                View contentView = inflater.inflate(R.layout.item_robot3, parent, false);

                return new BaseViewHolder(contentView, context);

            }


        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {

            // Binds by the holder's current adapter position and ignores the position passed in.
            position = holder.getAdapterPosition();

            int viewType = getItemViewType(position);
            if (viewType == 0) {

                final RobotInfo robotInfo = robots.get(position);
                ImageView adminImgv = (ImageView) holder.findView(R.id.robot_img_admin);
                ImageView configImg = (ImageView) holder.findView(R.id.robot_img_detail);
                ImageView headImgv = (ImageView) holder.findView(R.id.robot_img_head);
                TextView headMsgTv = (TextView) holder.findView(R.id.robot_msg_head);
                TextView stateTv = (TextView) holder.findView(R.id.robot_txt_state);
                TextView nameTv = (TextView) holder.findView(R.id.robot_txt_name);
                BatteryView powerBv = (BatteryView) holder.findView(R.id.robot_view_battery);
                ImageView deviceOffline = (ImageView) holder.findView(R.id.robot_img_search);
                ImageView lineIcon = (ImageView) holder.findView(R.id.robot_img_icon);

                //添加加载动画
                RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.animation_layout);
                LottieAnimationView logoProgress = (LottieAnimationView) holder.findView(R.id.robot_img_anim);

                if (robotInfo.isDisplayAnim()) {

                    // Checking isAnimating keeps a rebind from restarting an animation that is
                    // already playing.
                    if (!logoProgress.isAnimating()) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        startLoadingAnim(logoProgress);
                    }
                } else {
                    stopLoadingAnim(logoProgress);
                    relativeLayout.setVisibility(View.GONE);
                }


                boolean isOffline = RobotUtil.isOffline(robotInfo.getContact());

                //机器人处于离线时，取消管理员
                if (isOffline) {
                    // A saturation of 0 turns the admin icon grey while the robot is offline.
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    adminImgv.setColorFilter(new ColorMatrixColorFilter(matrix));
                    deviceOffline.setVisibility(View.VISIBLE);
                } else {
                    adminImgv.setColorFilter(null);
                    deviceOffline.setVisibility(View.INVISIBLE);
                }

                adminImgv.setVisibility(RobotUtil.isAdmin(robotInfo) ? View.VISIBLE : View.INVISIBLE);

                // Hidden by default; only heater robots show it again below, so recycled cards
                // lose old heater text.
                headMsgTv.setVisibility(View.GONE);

                // The head image is chosen by device kind, checked in order: lamp, pb, heater, V5
                // cleaner, then the default cleaner, with online and offline variants of each.
                if (isOffline) {

                    if (RobotUtil.isLamp(robotInfo.getContact().getJID())) {
                        headImgv.setImageResource(R.drawable.img_robot_lamp_offline);
                    } else if (RobotUtil.isPbRobot(robotInfo.getContact().getJID())) {
                        headImgv.setImageResource(R.drawable.img_robot_pb_offline);
                    } else if (RobotUtil.isHeater(robotInfo.getContact().getJID())) {
                        headImgv.setImageResource(R.drawable.temper_off_line);
                        headMsgTv.setVisibility(View.VISIBLE);
                        headMsgTv.setText("OFF");
                    } else if (RobotUtil.isModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_PUREATIC_V5)) {
                        headImgv.setImageResource(R.drawable.img_robot_clean_v5_offline);


                    } else {
                        headImgv.setImageResource(R.drawable.img_robot_clean_offline);

                    }
                } else {
                    if (RobotUtil.isLamp(robotInfo.getContact().getJID())) {
                        headImgv.setImageResource(R.drawable.img_robot_lamp);
                    } else if (RobotUtil.isPbRobot(robotInfo.getContact().getJID())) {
                        headImgv.setImageResource(R.drawable.img_robot_pb);
                    } else if (RobotUtil.isHeater(robotInfo.getContact().getJID())) {  //暖炉的特殊处理
                        headImgv.setImageResource(R.drawable.temper_heat);
                        headMsgTv.setVisibility(View.VISIBLE);
                        final RobotStatus heaterStatus = robotInfo.getmRobotStatus();
                        // Missing status gives an empty mode and zero temperatures. "inter" shows
                        // the air temperature, "outer" the floor temperature, "double" both, and
                        // any other mode an empty value. Example: mode "inter" with air at 21.5
                        // gives "21.5", which is then put into the temper_num format.
                        final String action = heaterStatus == null || heaterStatus.getControl_mode() == null ? "" : heaterStatus.getControl_mode();
                        final double airTemperature = heaterStatus == null ? 0 : heaterStatus.getAir_tem();
                        final double floorTemperature = heaterStatus == null ? 0 : heaterStatus.getFloor_tem();
                        String builder = "";
                        switch (action) {
                            case "inter":
                                builder = builder + airTemperature;
                                break;
                            case "outer":
                                builder = builder + floorTemperature;
                                break;
                            case "double":
                                builder = builder + String.format(context.getResources().getString(R.string.temper_num), builder + airTemperature) + "\n/" + floorTemperature;
                                break;
                            default:
                                break;
                        }

                        headMsgTv.setText(String.format(context.getResources().getString(R.string.temper_num), builder));


                    } else if (RobotUtil.isModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_PUREATIC_V5)) {
                        headImgv.setImageResource(R.drawable.img_robot_clean_v5_online);
                    } else {
                        headImgv.setImageResource(R.drawable.img_robot_clean);
                    }
                }
                String state = RobotUtil.getStateText(robotInfo, context);
                stateTv.setText(state);


                String name = RobotUtil.getDisplayName(robotInfo);
                nameTv.setText(name);



                final RobotStatus robotStatus = robotInfo.getmRobotStatus();

                // The battery shows only for an online robot with a battery whose status reports
                // power above 0. Otherwise it is hidden and reset to -100 so a recycled card does
                // not keep old power.
                if (!isOffline && RobotUtil.hasBattery(robotInfo.getContact().getJID())
                        && robotStatus != null && robotStatus.getRobotPower() > 0) {
                    powerBv.setVisibility(View.VISIBLE);
                    powerBv.setPower(robotStatus.getRobotPower(), RobotUtil.isCharging(robotInfo));
                } else {
                    powerBv.setVisibility(View.GONE);
                    powerBv.setPower(-100, false);
                }
                //设置logo栏的逻辑
                lineIcon.setVisibility(View.VISIBLE);

                // Certain thing names and the bed lamp model hide the logo. Others get an avatar
                // bitmap scaled by 0.4375, with online and offline fallback drawables.
                if (RobotUtil.hidesLogo(robotInfo.getThing_Name()) || RobotUtil.isModel(robotInfo.getThing_Name(), RobotModel.ROBOT_BED_LAMP)) {
                    lineIcon.setVisibility(View.GONE);

                } else {
                    Bitmap bitmap = RobotUtil.getAvatarBitmap(context.getResources(), robotInfo.getSmallAvatar(), isOffline, 0.4375f, R.drawable.img_home_robot_online, R.drawable.img_home_robot_offline);
                    lineIcon.setImageBitmap(bitmap);
                    // Heater and QT560 cards, except the BY_T model, replace the avatar with plain
                    // white.
                    if (RobotUtil.isHeater(robotInfo.getContact().getJID()) || RobotUtil.isModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_TAB_QT560)) {
                        if (!RobotUtil.isModel(robotInfo.getContact().getJID(), RobotModel.ROBOT_BY_T)) {
                            lineIcon.setImageResource(R.color.white);
                        }
                    }

                }

                // New listeners are made on each bind and capture this robotInfo, so a recycled
                // card acts on the robot it now shows.
                configImg.setOnClickListener(new RobotDetailClickListener(this, robotInfo));


                deviceOffline.setOnClickListener(new DeviceOfflineClickListener(this, robotInfo));

                holder.itemView.setOnClickListener(new ItemClickListener2(this, holder, robotInfo));
            } else {
                // On the add card, only the robot_card view gets a click listener.
                holder.findView(R.id.robot_card).setOnClickListener(new ItemEmptyClickListener(this, holder));
            }


        }


        /**
         * Swaps neighbours one step at a time so the items in between shift by one. The first
         * argument reads i before i += step updates it. Example: moving 0 to 2 in [A,B,C] swaps
         * (0,1) to give [B,A,C], then (1,2) to give [B,C,A]. Because the list is shared, the
         * fragment's robots are reordered as well.
         */
        public void moveItem(int fromPosition, int toPosition) {
            final int step = fromPosition < toPosition ? 1 : -1;
            int i = fromPosition;
            while (i != toPosition) {
                Collections.swap(robots, i, i += step);
            }
            notifyItemMoved(fromPosition, toPosition);
        }
    }


}
