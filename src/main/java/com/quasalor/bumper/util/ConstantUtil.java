/*
 * Collects the bumper client's fixed values as public constants in nested static holder classes:
 * the login server address, protocol main and sub command codes, internal message, task and
 * handler ids, view sizes and margins, game states, preference file names and keys, and a cell map
 * for the car turnplate. Only LoginId and ClientUserVersion hold methods, and LoginId re-reads the
 * system property bumper.login on every call, falling back to its built-in IP and PORT. Each
 * holder numbers its values on its own, so the same number or name can recur across holders with
 * unrelated meaning.
 */
package com.quasalor.bumper.util;

public class ConstantUtil {

    // 登录服务器相关的常量
    public static class LoginId {
        /**
         * Fallback pair, used only when bumper.login is unset; both getters rebuild it as IP:PORT
         * before splitting.
         */
        public static final String IP = "203.0.113.10";
        public static final int PORT = 9181;

        /** The login server is the system property bumper.login ("host:port") when set, else IP:PORT. */
        public static String getHost() {
            // Takes the text before the first colon: a property of host:7000 yields host, and a
            // value with no colon yields the whole string. Each call re-reads the property, so a
            // change between a getHost and a getPort call is seen only by the later one.
            return System.getProperty("bumper.login", IP + ":" + PORT).split(":")[0];
        }

        public static int getPort() {
            // Parses the piece after the first colon, so the fallback gives 9181. A value with no
            // colon, or with nothing after it, leaves no index 1 in the split array and throws
            // ArrayIndexOutOfBoundsException; a non-numeric port throws NumberFormatException.
            return Integer.parseInt(System.getProperty("bumper.login", IP + ":" + PORT).split(":")[1]);
        }
    }

    //协议标识相关常量
    public static class MdmCode {

        /**
         * 网络层分类 KN = Command Kernel | GP = 游戏大厅 | GR = 游戏房间 | GF = 游戏框架
         */
        public static final String KERNEL_TYPE_KN = "KN";
        public static final String GAME_SALOON_TYPE_GP = "GP";
        public static final String GAME_SERVER_TYPE_GR = "GR";
        public static final String FRAME_TYPE_GF = "GF";

        /**
         * 网络命令码 - 主ID
         */
        public static final short MDM_KN_COMMAND = 0x00;// 内核命令
        /**
         * GP and GR main ids reuse the values 0x01 to 0x03, so a main id alone doesn't say which
         * group it belongs to; the KN, GP, GR and GF prefixes mark the group.
         */
        public static final short MDM_GP_LOGON = 0x01;// 登录相关信息
        public static final short MDM_GP_SERVER_LIST = 0x02;//  列表信息
        public static final short MDM_GP_SYSTEM = 0x03;//  系统信息
        public static final short MDM_GR_LOGON = 0x01;// 登录消息
        public static final short MDM_GR_USER = 0x02;// 用户消息
        public static final short MDM_GR_INFO = 0x03;// 配置信息
        public static final short MDM_GR_STATUS = 0x04;// 状态信息
        public static final short MDM_GR_SYSTEM = 0x0A;// 系统消息
        public static final short MDM_GR_SERVER_INFO = 0x0B;// 房间信息
        /**
         * In decimal these are 100 and 101.
         */
        public static final short MDM_GF_GAME = 0x0064;// 游戏消息
        public static final short MDM_GF_FRAME = 0x0065;// 框架消息
    }

    public static class ClientUserVersion {
        public static final int VERSION_LB = 1;
        public static final int VERSION_KO = 2;

        /**
         * Returns VERSION_LB, so the reported version is fixed at 1 whatever VERSION_KO holds.
         */
        public static int getVersion() {
            return VERSION_LB;
        }

    }

    public static class GsStatus {
        public static final byte GS_FREE = 0;
        /**
         * GS_PLAYING and GS_PLACE_JETTON share the value 100, so a status byte of 100 matches both
         * and a comparison can't tell them apart.
         */
        public static final byte GS_PLAYING = 100;
        public static final byte GS_PLACE_JETTON = 100;
        public static final byte GS_GAME_END = 101;
    }


    public static class DipValues {
        public static final int GAME_VIEW_HEAD_HEIGHT = 50;
        /**
         * 80, the same value as TurnplateAttr.MARGIN_SCREEN_BOTTOM.
         */
        public static final int GAME_VIEW_BUTTOM_HEIGHT = 80;

    }

    /**
     * Sizes come in WIDTH and HEIGHT pairs; the player's YI and WAN images are 45 by 45 while the
     * pool's are 30 by 30, each with its own comma size.
     */
    public static class GameAttr {
        //结算车车宽高
        public static final int RESULT_CAR_WIDTH = 28;
        public static final int RESULT_CAR_HEIGHT = 28;
        //玩家下注飞飞机的宽高
        public static final int PLAYER_VALUE_YI_WIDTH = 45;
        public static final int PLAYER_VALUE_YI_HEIGHT = 45;
        public static final int PLAYER_VALUE_WAN_WIDTH = 45;
        public static final int PLAYER_VALUE_WAN_HEIGHT = 45;
        public static final int PLAYER_VALUE_CMMA_WIDTH = 8;
        public static final int PLAYER_VALUE_CMMA_HEIGHT = 26;
        //下注池子飞机的宽高
        public static final int TOTAL_VALUE_YI_WIDTH = 30;
        public static final int TOTAL_VALUE_YI_HEIGHT = 30;
        public static final int TOTAL_VALUE_WAN_WIDTH = 30;
        public static final int TOTAL_VALUE_WAN_HEIGHT = 30;
        public static final int TOTAL_VALUE_CMMA_WIDTH = 10;
        public static final int TOTAL_VALUE_CMMA_HEIGHT = 31;
        public static final int TOTAL_VALUE_YB_WIDTH = 20;
        public static final int TOTAL_VALUE_YB_HEIGHT = 28;
        //时间
        public static final int TIME_NUM_WIDTH = 50;
        public static final int TIME_NUM_HEIGHT = 50;
        public static final int TIME_STRING_WIDTH = 97;
        public static final int TIME_STRING_HEIGHT = 26;
        // 玩家使用游币的宽高
        public static final int PLAYER_YB_VALUE_WIDTH = 30;
        public static final int PLAYER_YB_VALUE_HEIGHT = 40;
    }

    public static class TurnplateAttr {
        public static final int SHOW_RESULT_DIALOG_TIME = 10;
        public static final int STOP_RUN_TIME = 11;

        /**
         * 32 equals the number of entries in CarMap.MAP and the cell count on the border of a 9 by
         * 9 grid, 4 × 9 − 4 = 32.
         */
        public static final int CAR_FIX_COUNT = 32;
        public static final int MARGIN_SCREEN_LEFT = 0;
        public static final int MARGIN_SCREEN_TOP = 15;
        public static final int MARGIN_SCREEN_RIGHT = 0;
        public static final int MARGIN_SCREEN_BOTTOM = 80;

        public static final int MARGIN_CAR = 2;
        public static final int MARGIN_CAR_COUNT = 8;
        /**
         * 9 matches CarMap.CARS_ROW_COUNT and CARS_LINE_COUNT.
         */
        public static final int CAR_COUNT_FOR_LINE = 9;//每一行有多少个车
        public static final int CHIP_YB_WOH = 50;//车的宽和高
        public static final int TEXT_SHOW_TIME = 5000;

    }

    public static class GameStatus {
        /**
         * These states count from 1 and are apart from the GsStatus byte codes, which use 0, 100
         * and 101.
         */
        public static final int FREE_STATUS = 1;
        public static final int CHIP_STATUS = 2;
        public static final int OPEN_AWARD_STATUS = 3;
    }

    public static class TaskId {
        public static final int NOTIFY_CURRENT_FREE_STATUS = 1;//通知当前状态
        public static final int CHANGE_TIME = 2;
        public static final int PLACE_JETTON_SERVER = 3;//通知下注数据
        public static final int TOTAL_PLACE_JETTON = 4;
        public static final int PLACE_JETTON_MYSELF = 5;//通知自己下注
        public static final int SHOW_RESULT_DIALOG = 6;//通知结算
        public static final int PLAY_SOUND = 7;//操作声音
        public static final int PLACE_JETTON_FAIL = 8;//下注失败
    }


    public static class SubCode {
        public static final short SUB_KN_DETECT_SOCKET = 0x01;// 检测命令
        /**
         * 0x0064 is 100 in decimal; the others are written in decimal, so the scene id 101 and
         * logon finish 102 sit right after it numerically.
         */
        public static final short SUB_GR_MESSAGE = 0x0064;// 系统消息

        public static final short SUB_GF_USER_CHAT = 200; //用户聊天

        public static final short SUB_GF_MESSAGE = 300; //游戏消息
        public static final short SUB_CMD_ID_SUB_GF_SCENE = 101;//游戏场景
        public static final short SUB_GR_LOGON_FINISH = 102;//登录完成
    }

    public static class DataId {
        /**
         * Every id here is distinct and lies between 0x1110 and 0x1135, but the listing isn't in
         * numeric order: CLOSE_GAME_CONNENTION 0x1110 and RESULT_DIALOG 0x1111 sit among the login
         * ids, GR_USER_SCORE and GR_SITE_FAILED take 0x1120 and 0x1121, and 0x112A to 0x112F stay
         * unused.
         */
        public static final int LOGON_SUCCESS = 0x1112;// 登陆成功
        public static final int LOGON_ERROR = 0x1113;// 登陆失败
        public static final int RESULT_DIALOG = 0x1111;// 结果提示框
        public static final int CLOSE_GAME_CONNENTION = 0x1110;// 房间关闭
        public static final int GET_LOGON_GAME_ROOM = 0x1114;// 进入游戏的大厅
        public static final int LOGON_GAME_SUCCESS = 0x1115;// 连接大厅成功
        public static final int LOGON_GAME_GR_CONNECT_ERROR = 0x1116;// 连接房间失败
        public static final int LOGIN_ROOM_FINISH = 0x1117;// 登陆完毕

        public static final int GR_USER_COME = 0x1118;// 用户进入
        public static final int GR_USER_STATUS = 0x1119;// 用户状态

        public static final int GF_GAME_FREE = 0x1122;//游戏空闲
        public static final int GF_GAME_START = 0x1123;//游戏开始
        public static final int GF_GAME_END = 0x1124; // 游戏结束

        public static final int GF_STATUS_FREE = 0x1125; // 游戏状态空闲
        public static final int GF_STATUS_PLAY_CHIP = 0x1126; // 游戏状态游戏下注
        public static final int GF_STATUS_PLAY_END = 0x1127; // 游戏状态游戏结束

        public static final int GR_USER_SCORE = 0x1120;

        public static final int GR_SITE_FAILED = 0x1121;

        public static final int GF_CHANGE_BANKER = 0x1130; // 更换庄家

        public static final int GF_SYSTEM_MESSAGE = 0x1131;//系统消息

        public static final int GF_USER_CHAT = 0x1132; //用户聊天

        public static final int GF_APPLY_BANKER = 0x1128; //申请庄家

        public static final int GF_CANCEL_APPLY_BANKER = 0x1129; //取消申请庄家

        // 房间状态刷新

        public static final int GR_SYSTEM_MESSAGE = 0x1135;// 房间系统消息
        public static final int GR_USER_CHAT = 0x1133;// 房间用户聊天
        public static final int LOGON_ROOM_ERROR = 0x1134;

    }

    public static class KindId {
        public static final int BUMPER_W_KIND_ID = 5021;
    }

    public static class GameSetting {
        public static final int GAME_RULE = 0;
        /**
         * Each value is written as the previous index plus one, giving 1 to 5 after GAME_RULE's 0;
         * BACK_SALOON_VIEW also evaluates to 1, equal to BACK_LOGIN_VIEW, so the two can't be told
         * apart by value.
         */
        public static final int BACK_LOGIN_VIEW = 0+1;
        public static final int SETTING_SOUND = 1+1;
        public static final int SETTING_PASSWORD = 2+1;
        public static final int TRANSFER_LOG = 3+1;
        public static final int EXIT_GAME = 4+1;
        public static final int BACK_SALOON_VIEW = 0+1;
    }

    public static class HandlerId {

        /**
         * Ids are hex: after 0x09 (9) comes 0x10 (16), so 10 to 15 and 26 to 31 are skipped, and
         * VIP_NOTICE 0x28 is 40.
         */
        public static final int SET_BANKER_INFO = 0x01;// 庄家信息
        public static final int SET_PLAYER_INFO = 0x02;// 玩家前三名
        public static final int SET_CHAT_INFO = 0x03;// 聊天信息

        public static final int ADD_RESULT_IMAGE = 0x04;// 添加开奖信息
        public static final int SEND_CT = 0x05;// 聊天
        public static final int BACK_GAME_SALOON = 0x06;// 返回游戏大厅

        public static final int MODIFY_PASSWORD = 0x07;// 修改密码
        public static final int SETTING_GAME_MUSIC = 0x08;// 设置游戏音效

        public static final int ADAPT_MONEY = 0x09; // 自适应金额
        public static final int PUT_MONEY = 0x10; // 投钱
        public static final int SEND_TOAST_MSG = 0x11; // 发toast消息
        /**
         * Same name as DataId.CLOSE_GAME_CONNENTION but a different value, 0x12 against 0x1110,
         * since the two holders number separately.
         */
        public static final int CLOSE_GAME_CONNENTION = 0x12; //关闭连接

        public static final int EXCHANGE_INPUT = 0x13; // 兑换输入
        public static final int EXCHANGE_CONFIRM = 0x14; // 兑换确认
        public static final int EXCHANGE_SEND = 0x15; // 兑换发送

        public static final int PAY_NOTIFY = 0x16; // 充值提示
        public static final int PAY_SMS = 0x17; // 短信支付
        public static final int PAY_ALIPAY = 0x18; // 支付宝支付
        public static final int TRANSFER_MONEY = 0x19; // 银行转账

        public static final int TRANSFER_LOG = 0x20; // 转账日志
        public static final int PAY_CARD = 0x21; // 点卡支付
        public static final int PAY_BANK = 0x22; // 银行支付
        public static final int PAY_SURE = 0x23; //充值确认

        public static final int VALUE_PACK = 0x24; // 一元包
        public static final int LOGIN_PACK = 0x25; // 一元登陆包
        public static final int SHOW_TRLAMP = 0x26; // 跑灯
        public static final int MY_TRLAMP = 0x27; // 跑灯记录

        public static final int VIP_NOTICE = 0x28; // VIP公告

    }

    public static class Setting {
        // Bumper登录保存信息持久化储存文件名
        public static final String FILE_NAME_BUMPER_LOGIN_SETTING = "bumper_login_setting";
        // 登录设置，保存用户信息相关key
        public static final String KEY_SHARED_SETTING_ACCOUNT = "user_name";
        public static final String KEY_SHARED_SETTING_PASSWORD = "password";
        public static final String KEY_SHARED_SETTING_FLAG = "flag";
        // 声音设置，存储声音相关信息
        public static final String KEY_BG_MUSIC = "isOpenBgMusic";
        /**
         * FileSettingUtil stores these two as booleans in the FILE_NAME_BUMPER_SOUND_SETTING file
         * and reads both as true when absent.
         */
        public static final String KEY_GAME_SOUND = "isOpenGameSound";
        public static final String FILE_NAME_BUMPER_SOUND_SETTING = "bumper_sound_setting";
        /**
         * FileSettingUtil keeps transfer log entries in this file under keys log0 upward plus a
         * count key.
         */
        public static final String FILE_NAME_TRANSFER_LOG = "bumper_transfer_log";

    }

    public static class ButtonAttr {
        public static final int MARGIN_TOP = 0;// 距离顶部的界内
        public static final int MARGIN_LEFT = 5;// 距离左边的界内
        public static final int MARGIN_RIGHT = 5;// 距离右边的界内
        public static final int BTN_APPLY_WIDTH = 60;// 按钮宽度
        public static final int BTN_APPLY_HEIGHT = 20;// 按钮高度
        /**
         * 5 matches CutResCount.BTN_YB_COUNT and JETTON_CHIP_COUNT.
         */
        public static final int BTN_YB_COUNT = 5;// 一共有多少个按钮
        public static final int MARGIN_BTN_YB = 3;// Y币的margin
    }

    /**
     *车的转盘的地图
     */
    public static class CarMap {
        public static final int CARS_ROW_COUNT = 9;
        public static final int CARS_LINE_COUNT = 9;
        /**
         * Lists the 32 border cells of a 9 by 9 grid in walking order from {0,0}: the first value
         * climbs to 8, then the second climbs to 8, then the first drops to 0, then the second
         * drops to 1. Corners fall at indices 0, 8, 16 and 24, and the step after index 31, {0,1},
         * would be {0,0}, so index + 1 modulo 32 moves to the neighbouring cell.
         */
        public static final int[][] MAP = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {5, 0}, {6, 0}, {7, 0}

                , {8, 0}
                , {8, 1}
                , {8, 2}
                , {8, 3}
                , {8, 4}
                , {8, 5}
                , {8, 6}
                , {8, 7}
                , {8, 8}
                , {7, 8}
                , {6, 8}
                , {5, 8}
                , {4, 8}
                , {3, 8}
                , {2, 8}
                , {1, 8}, {0, 8}
                , {0, 7}
                , {0, 6}
                , {0, 5}
                , {0, 4}
                , {0, 3}
                , {0, 2}
                , {0, 1}};
    }

    public static class SoundId {
        public static final int SOUNDS_COUNT = 7; //自己的hashMap size

    }

    //结算中界面游币各显示
    public static class CutResCount {
        /**
         * CHIP_LOCATION_COUNT equals CAR_COUNT at 8, and BTN_YB_COUNT equals JETTON_CHIP_COUNT at
         * 5.
         */
        public static final int CAR_COUNT = 8;
        public static final int CHIP_LOCATION_COUNT = 8;
        public static final int JETTON_CHIP_COUNT = 5;
        public static final int NUMBER_COUNT = 10;
        public static final int TIME_STRING_COUNT = 3;
        public static final int TIME_NUM_COUNT = 10;
        public static final int BTN_YB_COUNT = 5;
        public static final int BTN_APPLY_COUNT = 3;
    }

    /**
     * 协议标识
     */
    public static byte CLIENT_SOURCE_ID = 1;//代表这个是自己的服务器ID
}
