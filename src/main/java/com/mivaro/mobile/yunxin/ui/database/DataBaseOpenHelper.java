/*
 * Defines and migrates the local SQLite schema for conversations, messages, friends, groups, push
 * messages, subscriptions and official accounts. A single lazily created helper names the database
 * and the target schema version. onCreate builds all 21 tables from scratch through the
 * createTable methods, each of which already contains every column that later versions added.
 * onUpgrade moves an older schema forward in place: it re-runs CREATE TABLE IF NOT EXISTS for
 * tables an old version lacks, and it adds missing columns through addColumn. onDowngrade drops
 * the tables it lists and rebuilds everything with onCreate, so all their rows are lost. Each
 * method first asks PatchProxy whether a patch handles the call, and returns early if one does.
 */
package com.mivaro.mobile.yunxin.ui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

/**
 * 创建数据库
 */
public class DataBaseOpenHelper extends GenericSQLiteOpenHelper {

    /**
     * Database name handed to the superclass constructor; every table below lives in this one
     * database.
     */
    private static final String DATABASE_NAME = "YUNXIN_PLUGIN";
    /**
     * Target schema version. When it is raised, add the new column both to the matching
     * createTable method, for fresh installs, and to a new addColumn block in onUpgrade keyed on
     * the older versions, for existing installs.
     */
    private static final int DATABASE_VERSION = 23;
    /**
     * Redirect object handed to every PatchProxy.proxy call in this class; the patch hook reads it
     * to decide whether a call is taken over.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Application context kept by the constructor; in this class it is read only when an upgrade
     * fails, to report the failure through LogStatisticsUtils.
     */
    private Context mContext;

    /**
     * Process-wide instance created on the first getInstance call and returned on every later
     * call.
     */
    private static DataBaseOpenHelper helper;

    /**
     * Returns the shared helper, creating it on the first call. Only the first caller's context is
     * used; contexts passed on later calls are ignored. The context must not be null on the first
     * call, because getApplicationContext is called on it.
     */
    public static DataBaseOpenHelper getInstance(Context context) {
        // Patch hook: when a patch reports the call as supported, its result is returned in place
        // of the normal body. The same pattern opens each method below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30797, new Class[]{Context.class}, DataBaseOpenHelper.class);
        if (result.isSupported) {
            return (DataBaseOpenHelper) result.result;
        }
        // Double-checked creation: the outer check skips locking once the instance exists. The
        // inner check, made under the class lock, stops two threads that both saw null from
        // building two helpers.
        if (helper == null) {
            synchronized (DataBaseOpenHelper.class) {
                if (helper == null) {
                    // The application context lives as long as the process, so the long-lived
                    // singleton does not keep an Activity or other short-lived context alive.
                    helper = new DataBaseOpenHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * Private, so getInstance is the only way to build a helper and the singleton cannot be
     * bypassed.
     */
    private DataBaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
        // The null check leaves mContext null instead of failing; getInstance never reaches this
        // with a null context, because it already dereferenced it.
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    private static final String TAG = "DataBaseOpenHelper";

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30798, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        SuningLog.i(TAG,"onCreate");
        createTableT_Conversation(db);
        createTableT_Message(db);
        createTableT_Customer(db);
        createTableT_Pushmsg(db);
        createTableT_FriendInfo(db);
        createTableT_FriendMessage(db);
        createTableT_PointConversation(db);
        // Unlike the others, this CREATE has no IF NOT EXISTS, so it succeeds only when t_userInfo
        // is absent, as on a new database or after onDowngrade has dropped it.
        createTableT_UserInfo(db);
        createTableT_GroupMember(db);
        createTableT_GroupInfo(db);
        createTableT_GroupMessage(db);
        createTableT_Subscription(db);
        createTableT_MuteUsers(db);
        createTableT_CategoryWithBlock(db);
        createTableT_BlockInfo(db);
        createTableT_ShowUnreadWithBlock(db);
        createTableT_Read(db);
        createTableT_ChatLabel(db);
        createTableT_GroupMessageSection(db);
        createTableT_RedPacketRainInfo(db);
        createTableT_Offical(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 30799, new Class[]{SQLiteDatabase.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        SuningLog.i(TAG,"onUpgrade oldVersion = " + oldVersion + ",newVersion = "+newVersion);
        // Equal or lower versions do nothing here. The blocks below are independent checks on
        // oldVersion, not a chain, so one upgrade can run many of them. For example, oldVersion 16
        // runs the blocks for exactly 16, 17 and below, 18 and below, 19 and below, 16 to 20, 16
        // to 21 and 10 to 22, and skips the rest.
        if (newVersion > oldVersion) { 
            // Every step shares this one try block. An ALTER naming a column the table already has
            // is skipped (see addColumn); any other failure, such as a full disk, is reported below
            // and rethrown, so the upgrade is rolled back and the new version is not recorded.
            try {
                // Version 1 databases have no t_pushmsg, so it is created here with all of its
                // current columns. That is why the later t_pushmsg ALTER blocks start at version
                // 2.
                if (oldVersion == 1) {
                    createTableT_Pushmsg(db);
                }
                // Versions 1 and 2 lack the friend, point-conversation and user tables, so they
                // get them whole here. This is why the ALTER blocks for those tables start at 3: a
                // lower version already received the columns from these CREATEs.
                if (oldVersion == 1 || oldVersion == 2) {
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN isTop INTEGER default 0");
                    createTableT_FriendInfo(db);
                    createTableT_FriendMessage(db);
                    createTableT_PointConversation(db);
                    createTableT_UserInfo(db);
                }

                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4) {
                    // The declared type LONG gives the column NUMERIC affinity in SQLite, and
                    // existing rows read the default 0.
                    addColumn(db, "ALTER TABLE t_message ADD COLUMN msgVersion LONG default 0");
                }

                // Limited to 3 and 4 because versions 1 and 2 just created t_friendMessage above
                // with fd_msg_version included.
                if (oldVersion == 3 || oldVersion == 4) {
                    addColumn(db, "ALTER TABLE t_friendMessage ADD COLUMN fd_msg_version LONG default 0");
                }

                // The lower bound of 3 follows the same rule as above; the upper bound of 5 means
                // a version 6 database already has these three columns.
                if (oldVersion == 3 || oldVersion == 4 || oldVersion == 5) {
                    addColumn(db, "ALTER TABLE t_friendInfo ADD COLUMN friend_encode_id varchar");
                    addColumn(db, "ALTER TABLE t_friendInfo ADD COLUMN friend_phone_number varchar");
                    addColumn(db, "ALTER TABLE t_friendInfo ADD COLUMN friend_auto_nick varchar");
                }

                if (oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6) {
                    addColumn(db, "ALTER TABLE t_pointConversation ADD COLUMN last_msg_nickname varchar");
                }

                // t_conversation exists in every version because onCreate always built it, so its
                // ALTER blocks start at version 1.
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7) {
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN show_up INTEGER default 1");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN show_parent_id varchar default ''");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN show_description varchar default ''");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN is_leaf INTEGER default 1");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN show_num INTEGER");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN show_unread INTEGER default 1");
                }

                // 将推送消息表添加 remark、items 字段
                if (oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7) {
                    // The ALTER gives existing push messages NULL for remark and items, since no
                    // default is set.
                    addColumn(db, "ALTER TABLE t_pushmsg ADD COLUMN remark varchar");
                    addColumn(db, "ALTER TABLE t_pushmsg ADD COLUMN items varchar");
                }
                // Both CREATEs use IF NOT EXISTS, so running them is harmless even if the table is
                // already there; createTableT_MuteUsers also swallows its own errors.
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8) {
                    createTableT_Subscription(db);
                    createTableT_MuteUsers(db);
                }
                // Same version range as the block above, kept as a separate check; both run for
                // versions 1 through 8.
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8) {
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN category_type INTEGER default 0");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN category_id VARCHAR default ''");
                    // Default 4 matches the is_mute default in createTableT_Conversation, so
                    // upgraded and fresh rows start with the same value.
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN is_mute INTEGER default 4 "); // 默认为4

                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN show_unread_count INTEGER default 0 ");
                }
                if (oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8) {
                    // Starts at 2 for the same reason as the remark block: version 1 got the full
                    // t_pushmsg, these columns included, from the CREATE above.
                    addColumn(db, "ALTER TABLE t_pushmsg ADD COLUMN subscription_type INTEGER default 0");
                    addColumn(db, "ALTER TABLE t_pushmsg ADD COLUMN category_type INTEGER default 0");
                }
                // 新增分类块相关表 及 用户评价字段
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8 || oldVersion == 9) {
                    // The three block tables appear at version 10. Anything older creates them
                    // here, with every current column. That is why the t_blockInfo ALTER block
                    // near the end starts at 10.
                    createTableT_CategoryWithBlock(db);
                    createTableT_BlockInfo(db);
                    createTableT_ShowUnreadWithBlock(db);
                    // 总评价字段 
                    addColumn(db, "ALTER TABLE t_customer ADD COLUMN evaluationStar VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_customer ADD COLUMN evaluationSign VARCHAR default '' ");
                    addColumn(db, "ALTER TABLE t_customer ADD COLUMN evaluationContent VARCHAR default '' ");
                }

                // 新增消息读取确认的标识
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8 || oldVersion == 9 || oldVersion == 10) {
                    // createTableT_Read catches and logs its own exceptions, so a failure there
                    // does not abort the upgrade. createTableT_ChatLabel has no such catch, so its
                    // failures do.
                    createTableT_Read(db);
                    createTableT_ChatLabel(db);
                    // 消息读取标志 
                    addColumn(db, "ALTER TABLE t_message ADD COLUMN read_flag INTEGER default 0 ");
                }

                //新增字段-channel_type-渠道类型
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8 || oldVersion == 9 || oldVersion == 10 || oldVersion == 11) {
                    // Existing conversations get an empty channel_type. A table built by
                    // createTableT_Conversation has no default, so its new rows hold NULL unless a
                    // value is inserted.
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN channel_type VARCHAR default ''");
                }

                //新增字段-channel_title_anim-渠道名标题动画  channel_child_type-渠道子类型  channel_smart_associate-智能联想特效样式 
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8 || oldVersion == 9 || oldVersion == 10
                        || oldVersion == 11 || oldVersion == 12) {
                    // Here existing rows get '0', '1' and '0' as defaults. The CREATE in
                    // createTableT_Conversation declares these three columns without defaults.
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN channel_title_anim VARCHAR default '0'");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN channel_child_type VARCHAR default '1'");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN channel_smart_associate VARCHAR default '0'");
                    // This step targets t_customer, not t_conversation, even though it shares the
                    // block's version range.
                    addColumn(db, "ALTER TABLE t_customer ADD COLUMN hasEvaluation INTEGER default 0");
                }

                // 新增字段-business_nav_switch-连接中右下角icon  is_show_tip-是否显示且能增加气泡区域  show_tip-气泡区域内容
                if (oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7 || oldVersion == 8 || oldVersion == 9 || oldVersion == 10
                        || oldVersion == 11 || oldVersion == 12 || oldVersion == 13) {
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN business_nav_switch VARCHAR default '0'");
                    // Existing t_message rows read is_show_tip as 0 and show_tip as an empty
                    // string, matching the defaults in createTableT_Message.
                    addColumn(db, "ALTER TABLE t_message ADD COLUMN is_show_tip INTEGER default 0");
                    addColumn(db, "ALTER TABLE t_message ADD COLUMN show_tip VARCHAR default ''");
                }
                // t_chatLabel 增加一个字段 buryPointValue 用于存储埋点的值 
                if (oldVersion == 11 || oldVersion == 12 || oldVersion == 13) {
                    addColumn(db, "ALTER TABLE t_chatLabel ADD COLUMN buryPointValue VARCHAR default ''");
                }
                // t_friendInfo 增加两个字段 friend_contactName ：通讯录名称  friend_contactFrom ：通讯录手机归属地
                if (oldVersion >= 3 && oldVersion <= 14) {
                    addColumn(db, "ALTER TABLE t_friendInfo ADD COLUMN friend_contactName VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_friendInfo ADD COLUMN friend_contactFrom VARCHAR default ''");
                }
                // 新群聊功能   增加四个表
                if (oldVersion >= 1 && oldVersion <= 15) {
                    createTableT_GroupMessageSection(db);
                    createTableT_GroupMember(db);
                    createTableT_GroupInfo(db);
                    createTableT_GroupMessage(db);
                }
                // Range 3 to 15 because versions 1 and 2 created t_pointConversation above with
                // these four columns.
                if (oldVersion >= 3 && oldVersion <= 15) { // t_pointConversation 增加4个字段 group_user_read_seq 群组成员的最大已读消息的seqID   group_has_at 是否有人@自己  group_user_num 群成员数量   group_role  群的角色类型
                    addColumn(db, "ALTER TABLE t_pointConversation ADD COLUMN group_user_read_seq VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_pointConversation ADD COLUMN group_has_at VARCHAR default '0'");
                    addColumn(db, "ALTER TABLE t_pointConversation ADD COLUMN group_user_num INTEGER default 0");
                    addColumn(db, "ALTER TABLE t_pointConversation ADD COLUMN group_role INTEGER default 0");
                }
                // t_new_groupInfo 增加两个字段 group_welcome 群欢迎语   group_intro 群介绍  t_new_groupMessage 增加两个字段  is_show_tip   show_tip
                if (oldVersion == 16) {
                    addColumn(db, "ALTER TABLE t_new_groupInfo ADD COLUMN group_welcome VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_new_groupInfo ADD COLUMN group_intro varchar default ''");
                    addColumn(db, "ALTER TABLE t_new_groupMessage ADD COLUMN is_show_tip INTEGER default 0");
                    addColumn(db, "ALTER TABLE t_new_groupMessage ADD COLUMN show_tip VARCHAR default ''");
                }
                // 群红包信息表
                if (oldVersion <= 17) {

                    createTableT_RedPacketRainInfo(db);

                }

                // 官号定制化
                if (oldVersion <= 18) {

                    // Creates t_offical with all its columns, including the three that the
                    // version-19 block adds.
                    createTableT_Offical(db);
                }

                // 增加二级渠道ID、业务渠道类型、自营店铺编码
                if (oldVersion <= 19) {
                    // The same sub_channelId column goes into both t_conversation and t_message,
                    // so rows in either table can carry it.
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN sub_channelId VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_message ADD COLUMN sub_channelId VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN biz_channel_type VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_conversation ADD COLUMN selfShopCode VARCHAR default ''");
                }

                // 官号增加字段
                if (oldVersion == 19) {
                    addColumn(db, "ALTER TABLE t_offical ADD COLUMN yx_official_shop_id VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_offical ADD COLUMN yx_official_bg_image VARCHAR default ''");
                    addColumn(db, "ALTER TABLE t_offical ADD COLUMN yx_official_third_party_id VARCHAR default ''");
                }

                // t_new_groupInfo 增加 群客组字段 group_catalog_id
                if (oldVersion >= 16 && oldVersion <= 20) {
                    // For versions 15 and below, the CREATE in the group block above already
                    // included group_catalog_id.
                    addColumn(db, "ALTER TABLE t_new_groupInfo ADD COLUMN group_catalog_id VARCHAR default ''");
                }
                // t_new_groupInfo 增加 群数据二次加密字段 group_history_switch
                if (oldVersion >= 16 && oldVersion <= 21) {
                    // The range ends one version higher than the block above, so a version 21
                    // database gets only group_history_switch.
                    addColumn(db, "ALTER TABLE t_new_groupInfo ADD COLUMN group_history_switch VARCHAR default ''");
                }
                // t_blockInfo 增加字段is_mute 是否免打扰
                // t_blockInfo 增加字段floorCode 用于埋点
                if (oldVersion >= 10 && oldVersion <= 22) {
                    // Range 10 to 22 because versions 9 and below created t_blockInfo in the
                    // block-table step with both columns; 22 is the last version without them.
                    addColumn(db, "ALTER TABLE t_blockInfo ADD COLUMN is_mute INTEGER default 4 ");
                    addColumn(db, "ALTER TABLE t_blockInfo ADD COLUMN floorCode VARCHAR default '' ");
                }


            } catch (Exception e) {
                // Reports the failure with mContext and the exception text before rethrowing, so
                // the failure is recorded even though the exception leaves this method.
                LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext,
                        "云信会话页面", "",
                        LogStatisticsUtils.getLogCode("appyxlocaldb", "2100017"),
                        "异常:" + e, getClass());
                // Wrapping in RuntimeException lets any Exception, including a checked one, leave
                // an override that declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs an ADD COLUMN step, skipping it when the column is already there. */
    private static void addColumn(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            // SQLite reports a repeated ADD COLUMN with a message containing "duplicate column",
            // for example "duplicate column name: isTop". Only that case is swallowed. A null
            // message or any other error is rethrown and reaches the catch in onUpgrade.
            if (e.getMessage() == null || !e.getMessage().contains("duplicate column")) {
                throw e;
            }
            // Logging the skip keeps a repeated or already applied step visible without failing
            // the upgrade.
            SuningLog.w(TAG, "onUpgrade skipped: " + e);
        }
    }

    /**
     * 数据库降级：删除所有表后重新创建
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (PatchProxy.proxy(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, 30800, new Class[]{SQLiteDatabase.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        SuningLog.i(TAG,"onDowngrade oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        // Runs only for a real downgrade; equal or higher versions leave the database untouched.
        if(oldVersion > newVersion){
            // dropTable swallows errors, so a name that does not exist in this database, such as a
            // table an old version never had, is logged and skipped rather than stopping the loop.
            dropTable(db,"t_conversation");
            dropTable(db,"t_message");
            dropTable(db,"t_pushmsg");
            dropTable(db,"t_new_groupInfo");
            dropTable(db,"t_pointConversation");
            dropTable(db, "t_friendInfo");
            dropTable(db, "t_new_groupMessage");
            dropTable(db,"t_friendMessage");
            dropTable(db, "t_mute_users");
            // Dropping t_userInfo matters for the rebuild, because createTableT_UserInfo has no IF
            // NOT EXISTS and would fail if the table were still present.
            dropTable(db, "t_userInfo");
            dropTable(db,"t_new_groupMember");
            dropTable(db,"t_subscription");
            dropTable(db,"t_customer");
            dropTable(db, "t_read");
            dropTable(db,"t_categoryWithBlock");
            dropTable(db,"t_blockInfo");
            dropTable(db,"t_unreadWithBlock");
            dropTable(db,"t_chatLabel");
            dropTable(db,"t_red_packet_rainInfo");
            dropTable(db,"t_offical");
            // Recreates all 21 tables. Those dropped above come back empty with the full schema,
            // and IF NOT EXISTS leaves any existing table as it is.
            onCreate(db);            
        }
    }


    /**
     * Public helper that drops one table by name; in this class it is called only with fixed table
     * names.
     */
    public void dropTable(SQLiteDatabase db, String tbName){
        if (PatchProxy.proxy(new Object[]{db, tbName}, this, changeQuickRedirect, false, 30801, new Class[]{SQLiteDatabase.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null or empty name is ignored, so no SQL is built for it.
        if(TextUtils.isEmpty(tbName)){
            return ;
        }

        try {
            // The statement has no IF EXISTS, so a missing table throws. The catch turns that, and
            // any other failure, into an error log, and the caller continues.
            db.execSQL("drop table "+tbName);
        }catch (Exception e){
            SuningLog.e(TAG,"dropTable exception");
        }
    }

    /**
     * 聊天标签
     */
    private void createTableT_ChatLabel(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30802, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // buryPointValue is part of the CREATE, so only databases created between versions 11 and
        // 13 need the ALTER in onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_chatLabel(" + "id INTEGER primary key autoincrement, "
                + "userId VARCHAR, " + "channelId VARCHAR, "
                + "labels VARCHAR, " + "actionType VARCHAR, "
                + "actionCode VARCHAR, "
                
                + "actionParams VARCHAR, " 
                + "robotEvent VARCHAR, "
                + "labelAttr INTEGER default 0, "
                + "buryPointValue VARCHAR)");
    }

    /**
     * 已读未读
     */
    private void createTableT_ShowUnreadWithBlock(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30803, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // UNIQUE(userId, blockId) with ON CONFLICT REPLACE keeps one read-state row per user and
        // block. Inserting the same pair again deletes the old row and inserts the new one, which
        // gets a fresh id. blockReadState has no declared type, so SQLite applies no type affinity
        // to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_unreadWithBlock(" + "id INTEGER primary key autoincrement, "
                + "userId VARCHAR, " 
                + "blockId VARCHAR, " 
                + "blockReadState DEFAULT 0 ,"
                + " " + "UNIQUE" + "(userId" + "," + "blockId)"
                + " ON CONFLICT REPLACE)");
    }

    /**
     * 分类块
     */
    private void createTableT_CategoryWithBlock(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30804, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // UNIQUE(categoryId) with REPLACE maps each category to at most one block. Writing a
        // category again replaces its previous blockId row.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_categoryWithBlock(" + "id INTEGER primary key autoincrement, "
                + "categoryId VARCHAR, " 
                + "blockId VARCHAR, "
                + "UNIQUE" + "(categoryId)"
                + " ON CONFLICT REPLACE)");
    }

    /**
     * 块
     */
    private void createTableT_BlockInfo(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30805, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // blockId is unique with REPLACE, so saving a block that already exists replaces the
        // stored row. is_mute defaults to 4, matching the conversation table.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_blockInfo(" + "id INTEGER primary key autoincrement,"
                + "blockId VARCHAR, " 
                + "blockName VARCHAR, " 
                + "blockImage VARCHAR, "
                + "blockType VARCHAR, " 
                + "blockAttr VARCHAR, " 
                + "blockSort VARCHAR, "
                + "blockFlag VARCHAR, " 
                + "isSub VARCHAR, "
                + "is_mute INTEGER default 4,"
                + "floorCode VARCHAR,"
                + "UNIQUE" + "(blockId)" + " ON CONFLICT REPLACE)");
    }

    /**
     * 创建t_conversation表
     */
    private void createTableT_Conversation(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30806, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // Includes every column that onUpgrade adds to t_conversation, so fresh installs match
        // fully upgraded ones. Several of these columns have defaults only in their ALTER form.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_conversation(id INTEGER primary key autoincrement,"
                + "loginId VARCHAR," + "conversationType VARCHAR,"
                + "contactId VARCHAR," + "contactNo VARCHAR,"
                + "channelId VARCHAR," 
                + "sub_channelId VARCHAR,"
                + "biz_channel_type VARCHAR,"
                + "channelState VARCHAR,"
                + "chartType VARCHAR," + "chatId VARCHAR,"
                + "contactName VARCHAR," + "contactUrl VARCHAR,"
                + "contactType VARCHAR," + "companyId VARCHAR,"
                + "shopCode VARCHAR," + "detailUrl VARCHAR," + "isTop INTEGER,"
                + "show_up INTEGER default 1,"
                + "show_parent_id varchar default '',"
                + "show_description varchar default '',"
                + "is_leaf INTEGER default 1,"
                + "show_num INTEGER,"
                + "show_unread INTEGER default 1,"
                + "category_type INTEGER default 0," + "category_id VARCHAR default '',"
                + "is_mute INTEGER default 4,"
                + "show_unread_count INTEGER default 0, " + "channel_type VARCHAR, "
                + "channel_title_anim VARCHAR, "// 渠道名标题动画
                + "channel_child_type VARCHAR, "// 渠道子类型
                + "channel_smart_associate VARCHAR, "// 智能联想特效样式
                + "business_nav_switch VARCHAR,"// 连接中右下角icon
                + "selfShopCode VARCHAR)");
    }

    /**
     * 创建t_message表
     */
    private void createTableT_Message(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30807, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // create_time and msgVersion are declared long, which SQLite maps to NUMERIC affinity; the
        // VARCHAR columns get TEXT affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_message(id INTEGER primary key autoincrement,"
                + "loginId VARCHAR," + "contactNo VARCHAR,"
                + "msgId VARCHAR," + "channelId VARCHAR,"
                + "sub_channelId VARCHAR,"
                + "deviceType VARCHAR,"
                + "chatType VARCHAR," + "readType VARCHAR,"
                + "content VARCHAR," + "contentOther VARCHAR,"
                + "contentFlat VARCHAR,"
                + "contentType VARCHAR," + "fromWhere VARCHAR,"
                + "toWhere VARCHAR," + "chatId VARCHAR," + "companyId VARCHAR,"
                + "msgType VARCHAR," + "headerUrl VARCHAR,"
                + "create_time long," + "msgVersion long,"
                + "read_flag INTEGER default 0," + "is_show_tip INTEGER default 0," + "show_tip VARCHAR default '')");
    }

    /**
     * 创建t_customer表
     */
    private void createTableT_Customer(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30808, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // The evaluation columns and hasEvaluation here are the ones onUpgrade adds for versions
        // up to 12. In this CREATE only hasEvaluation has a default.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_customer(id INTEGER primary key autoincrement,"
                + "userId VARCHAR ,"
                + "chatId VARCHAR,"
                + "companyId VARCHAR,"
                + "userName VARCHAR,"
                + "realName VARCHAR,"
                + "nickName VARCHAR,"
                + "status VARCHAR,"
                + "departmentId VARCHAR,"
                + "customerCardImg VARCHAR,"
                + "canEvaluation VARCHAR,"
                + "evaluationStar VARCHAR," + "evaluationSign VARCHAR,"
                + "evaluationContent VARCHAR,"
                + "hasEvaluation INTEGER DEFAULT 0)");
    }

    /**
     * 创建t_pushmsg类型
     */
    private void createTableT_Pushmsg(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30809, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // remark, items, subscription_type and category_type are the columns onUpgrade adds for
        // versions 2 to 8; the rest date from the original table.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_pushmsg(id INTEGER primary key autoincrement,"
                + "loginId VARCHAR," + "msgId VARCHAR,"
                + "channelId VARCHAR," + "msgType VARCHAR,"
                + "msgTitle VARCHAR," + "msgContent VARCHAR,"
                + "msgContent1 VARCHAR," + "msgImgs VARCHAR,"
                + "msgAction VARCHAR," + "msgPath VARCHAR,"
                + "msgParams VARCHAR," + "msgDetailLabel VARCHAR,"
                + "msgExpiredLabel VARCHAR," + "msgDetailFlag VARCHAR,"
                + "timeToLive VARCHAR," + "expiredMark VARCHAR,"
                + "msgTemplet VARCHAR," + "expireTime VARCHAR,"
                + "isExpired VARCHAR," + "readState VARCHAR,"
                + "create_time long," + "msgExpand VARCHAR,"
                + "remark VARCHAR," + "items VARCHAR,"
                + "subscription_type INTEGER default 0,"
                + "category_type INTEGER default 0)");
    }

    /**
     * 创建 朋友表
     */
    private void createTableT_FriendInfo(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30810, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // The last five columns are the ones added by the version 3 to 5 and 3 to 14 blocks in
        // onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_friendInfo(id INTEGER primary key autoincrement,"
                + "current_user_id VARCHAR,"
                + "friend_id VARCHAR,"
                + "group_id VARCHAR,"
                + "group_name VARCHAR,"
                + "create_time LONG,"
                + "friend_nickname VARCHAR,"
                + "friend_remarks_name VARCHAR,"
                + "friend_pinyin_name VARCHAR,"
                + "friend_remarks_pinyin_name VARCHAR,"
                + "friend_portrait_url VARCHAR,"
                + "friend_appcode VARCHAR,"
                + "friend_relationship INTEGER,"
                + "friend_is_added_me INTEGER,"
                + "friend_is_in_contact INTEGER,"
                + "friend_verification_info VARCHAR,"
                + "friend_last_InfoTime LONG,"
                + "friend_label VARCHAR,"
                + "friend_from_type INTEGER,"
                + "friend_type INTEGER,"
                + "friend_sex INTEGER,"
                + "friend_ebuy_number VARCHAR,"
                + "friend_signature VARCHAR,"
                + "friend_is_mute INTEGER,"
                + "friend_add_me_readstate INTEGER,"
                + "friend_encode_id varchar,"
                + "friend_phone_number varchar,"
                + "friend_auto_nick varchar," + "friend_contactName varchar,"
                + "friend_contactFrom varchar)");
    }

    /**
     * 创建 朋友聊天表
     */
    private void createTableT_FriendMessage(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30811, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // fd_msg_version is included here, which is why its ALTER runs only for versions 3 and 4.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_friendMessage(id INTEGER primary key autoincrement,"
                + "fd_msg_id VARCHAR,"
                + "friend_id VARCHAR,"
                + "current_user_id VARCHAR,"
                + "fd_msg_direction VARCHAR,"
                + "fd_msg_content VARCHAR,"
                + "fd_msg_type VARCHAR,"
                + "fd_msg_send_state INTEGER,"
                + "fd_msg_time LONG,"
                + "fd_msg_read_state INTEGER," + "fd_msg_url VARCHAR,"
                + "fd_ims_height INTEGER,"
                + "fd_ims_width INTEGER,"
                + "fd_msg_version LONG)");
    }

    /**
     * Builds the per-contact conversation list: UNIQUE(current_user_id, contact_id) with ON
     * CONFLICT REPLACE keeps one row per user and contact, and re-inserting a pair replaces the
     * whole row, including its id.
     */
    private void createTableT_PointConversation(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30812, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS t_pointConversation ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "current_user_id VARCHAR,"
                + "contact_id VARCHAR,"
                + "contact_type VARCHAR,"
                + "contact_nickname VARCHAR,"
                + "contact_remarks_name VARCHAR,"
                + "contact_portrait_url VARCHAR,"
                + "contact_appcode VARCHAR,"
                + "last_msg_id VARCHAR,"
                + "draft_content VARCHAR,"
                + "unread_msg_count INTEGER,"
                + "chat_state INTEGER,"
                + "chat_type VARCHAR,"
                + "contact_lastupdate_time LONG,"
                + "last_msg_content VARCHAR,"
                + "last_msg_time LONG,"
                + "last_msg_state INTEGER,"
                + "last_msg_type INTEGER,"
                + "last_msg_direct INTEGER,"
                + "last_msg_nickname VARCHAR,"
                + "is_disable INTEGER,"
                + "os_shop_id VARCHAR,"
                + "queue_num INTEGER," + "is_top INTEGER,"
                + "is_mute INTEGER,"
                + "group_user_read_seq VARCHAR," + "group_has_at VARCHAR,"
                + "group_user_num INTEGER," + "group_role INTEGER,"
                + "UNIQUE"
                + "(current_user_id,contact_id)"
                + " ON CONFLICT REPLACE);");
    }

    private void createTableT_UserInfo(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30813, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // Unlike the other tables, this CREATE fails if t_userInfo already exists; onCreate, the
        // version 1 and 2 upgrade and onDowngrade call it only when the table should be absent.
        db.execSQL("CREATE TABLE "
                + "t_userInfo "
                + "(id integer PRIMARY KEY AUTOINCREMENT,"
                + "user_id varchar,"
                + "nickname varchar,"
                + "remarks_name varchar,"
                + "portrait_url varchar,"
                + "label varchar,"
                + "type integer,"
                + "sex integer,"
                + "signature varchar,"
                + "contact_version varchar,"
                + "group_version varchar,"
                + "room_version varchar,"
                + "msg_version varchar)");
    }

    /**
     * 群成员
     */
    private void createTableT_GroupMember(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30814, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // Member rows have no unique constraint, so the same member can appear in more than one
        // row. group_member_state and group_member_isForbidden_talk start at 0 and '0'.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_new_groupMember(id INTEGER primary key autoincrement,"
                +"current_user_id varchar,"
                +"group_id VARCHAR,"
                +"friend_id VARCHAR,"
                +"group_member_nickname varchar,"
                + "group_member_username varchar,"
                + "group_member_pinyin_letters varchar,"
                + "group_member_portrait_url varchar,"
                + "group_member_role INTEGER,"
                + "group_member_appcode varchar,"
                + "group_member_create_time long,"
                +"group_member_state integer default 0,"
                +"group_member_add_type integer,"
                + "group_member_isForbidden_talk varchar default '0')");
    }

    /**
     * 群信息
     */
    private void createTableT_GroupInfo(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30815, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // group_welcome, group_intro, group_catalog_id and group_history_switch are the columns
        // onUpgrade adds for version 16 and later databases.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_new_groupInfo(id INTEGER primary key autoincrement,"
                +"current_user_id varchar,"
                +"group_id VARCHAR,"
                +"group_nick_name VARCHAR,"
                +"group_portrait_url varchar,"
                +"group_my_nick_name varchar,"
                +"group_notice varchar,"
                + "group_welcome varchar, "
                + "group_catalog_id varchar,"// 群客组
                + "group_history_switch varchar, "// 新增群数据二次加密字段
                +"group_mute INTEGER,"
                +"group_isTop INTEGER,"
                +"group_create_time long,"
                +"group_signal varchar,"
                +"group_level integer,"
                +"group_label varchar,"
                +"group_state integer,"
                +"group_appcode varchar,"
                +"group_notice_changed_time long,"
                +"group_msg_version varchar,"
                +"group_versions varchar,"
                +"group_server_versions varchar,"
                +"group_update_time long,"
                +"group_in_address_book varchar default '0',"
                +"group_type INTEGER, "
                +"group_dismiss varchar default '0', "
                +"group_is_forbidden_talk varchar default '0', "
                +"group_quit varchar default '0', "
                +"group_user_num varchar default '0', "
                +"group_read_msg_version LONG,"
                +"group_member_version varchar default '0', "
                +"group_notice_state INTEGER default 0, "
                +"yx_group_current_maxMsgSeq varchar,"
                +"group_intro varchar)");
    }

    /**
     * 群聊天消息
     */
    private void createTableT_GroupMessage(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30816, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // group_msg_time is declared varchar, so it gets TEXT affinity, unlike the LONG time
        // columns in t_friendMessage. The final two columns match the ones added to t_message.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_new_groupMessage(id INTEGER primary key autoincrement,"
                +"current_user_id varchar,"
                +"group_id VARCHAR,"
                +"group_msg_id VARCHAR,"
                +"friend_id varchar,"
                +"group_msg_direction INTEGER,"
                + "group_msg_content varchar,"
                + "group_msg_type INTEGER,"
                + "group_msg_send_state INTEGER,"
                + "group_msg_time varchar,"
                + "group_msg_read_state integer ,"
                + "group_file_url varchar,"
                + "group_ims_height integer ,"
                + "group_ims_width integer,"
                + "group_msg_version long,"
                + "group_msg_delete integer default 0,"
                + "group_app_code varchar," +
                "group_atusers varchar, "
                + "is_show_tip INTEGER default 0,show_tip VARCHAR default '')");
    }

    /**
     * 公众号订阅表
     */
    private void createTableT_Subscription(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30817, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // subscription_lastupdate_time is long (NUMERIC affinity); there is no unique key, so
        // duplicate subscription codes are not rejected by the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_subscription(id INTEGER primary key autoincrement,"
                + "current_user_id varchar,"
                + "subscription_code VARCHAR,"
                + "subscription_type integer,"
                + "subscription_type_name VARCHAR,"
                + "subscription_nickname VARCHAR,"
                + "subscription_des varchar,"
                + "subscription_portrait_url varchar,"
                + "subscription_lastupdate_time long,"
                + "unread_show_type INTEGER,"
                + "subscription_state INTEGER,"
                + "category_id varchar,"
                + "category_type integer,"
                + "delete_state integer,"
                + "shop_code varchar,"
                + "subscription_tag varchar)");
    }

    /**
     * 免打扰用户表
     */
    private void createTableT_MuteUsers(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30818, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // Errors are caught and logged here, so neither onCreate nor onUpgrade stops if this
        // CREATE fails.
        try {
            // UNIQUE(mute_user_id, mute_item_code) with REPLACE keeps one mute flag per user and
            // item; setting it again overwrites the earlier row.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_mute_users(id INTEGER primary key autoincrement,"
                    + "mute_user_id varchar,"
                    + "mute_item_code VARCHAR,"
                    + "is_mute integer,"
                    + "UNIQUE ("
                    + "mute_user_id,"
                    + "mute_item_code"
                    + ") ON CONFLICT REPLACE )");
        } catch (Exception e) {
            SuningLog.e(TAG, "createTableT_MuteUsers exception");
        }
    }

    /**
     * 读取标志表
     */
    private void createTableT_Read(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30819, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        try {
            // UNIQUE(userId, channelId) with REPLACE stores a single msg_version per user and
            // channel, so the latest write replaces the previous one.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_read(" + "id INTEGER primary key autoincrement, "
                    + "userId VARCHAR, "
                    + "channelId VARCHAR, "
                    + "msg_version VARCHAR,"
                    + "UNIQUE (" + "userId," + "channelId" + ") ON CONFLICT REPLACE )");
        } catch (Exception e) {
            SuningLog.e(TAG, "createTableT_Read exception");
        }
    }

    private void createTableT_GroupMessageSection(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30820, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // There is no unique key, so several section rows may exist for the same user and group;
        // anchor is LONG, the view sequence bounds are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_group_message_section("
                + "id INTEGER primary key autoincrement, "
                + "current_user_id varchar, "
                + "group_id VARCHAR, "
                + "group_msg_section VARCHAR, "
                + "anchor LONG, "
                + "max_view_seq VARCHAR, "
                + "min_view_seq VARCHAR)");
    }


    /**
     * 云信会话红包
     */
    private void createTableT_RedPacketRainInfo(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30821, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // The time columns are stored as varchar, not numbers, and activity_status starts at 0 for
        // rows that omit it.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_red_packet_rainInfo(id INTEGER primary key autoincrement, " +
                "current_user_id varchar, "
                + "group_id VARCHAR, "
                + "activity_code VARCHAR,"
                + "time_period_code varchar,"
                + "preheat_start_time varchar,"
                + "start_time varchar,"
                + "end_time varchar,"
                + "deal_type varchar,"
                + "activity_status integer default 0)");
    }

    /**
     * 官号 数据
     */
    private void createTableT_Offical(SQLiteDatabase db) {
        if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 30822, new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // yx_official_show_num defaults to 0; the shop id, background image and third-party id
        // columns are the ones the version-19 upgrade adds.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_offical(id INTEGER primary key autoincrement," +
                "yx_official_name varchar,"
                + "yx_official_image varchar,"
                + "yx_official_feed_id varchar,"
                + "yx_official_feed_type varchar,"
                + "yx_official_description varchar,"
                + "yx_official_shop_id varchar,"
                + "yx_official_bg_image varchar,"
                + "yx_official_third_party_id varchar,"
                + "yx_official_show_num integer default 0)");
    }
}
