package com.telnevel.quanliangpromote.base;

import com.telnevel.quanliangpromote.model.MainSpeedModeSwitchDTO;
import com.telnevel.quanliangpromote.model.SpeedModeConfigDTO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 静态常量
 */
public abstract class StaticConstant {

    /**
     * 国家选择 右侧字母索引: the initials present in the country.json asset, in its order (no I, O,
     * Q, U, V rows there).
     */
    public static final List<String> LETTER_LIST = Arrays.asList(
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
            "N", "P", "R", "S", "T", "W", "X", "Y", "Z");

    /**
     * 字母 -> country.json 中该字母第一行的下标 (the list position MyOnTouch scrolls to).
     */
    public static final Map<String, Integer> LETTER_INDEX_MAP = new HashMap<>();

    static {
        LETTER_INDEX_MAP.put("A", 0);
        LETTER_INDEX_MAP.put("B", 7);
        LETTER_INDEX_MAP.put("C", 11);
        LETTER_INDEX_MAP.put("D", 12);
        LETTER_INDEX_MAP.put("E", 14);
        LETTER_INDEX_MAP.put("F", 15);
        LETTER_INDEX_MAP.put("G", 18);
        LETTER_INDEX_MAP.put("H", 20);
        LETTER_INDEX_MAP.put("J", 22);
        LETTER_INDEX_MAP.put("K", 24);
        LETTER_INDEX_MAP.put("L", 26);
        LETTER_INDEX_MAP.put("M", 28);
        LETTER_INDEX_MAP.put("N", 32);
        LETTER_INDEX_MAP.put("P", 35);
        LETTER_INDEX_MAP.put("R", 36);
        LETTER_INDEX_MAP.put("S", 39);
        LETTER_INDEX_MAP.put("T", 41);
        LETTER_INDEX_MAP.put("W", 43);
        LETTER_INDEX_MAP.put("X", 45);
        LETTER_INDEX_MAP.put("Y", 49);
        LETTER_INDEX_MAP.put("Z", 55);
    }

    public abstract static class Main {

        public abstract static class MainConfig {
            /**
             * 服务端数据签名秘钥: the key JwtParse checks the login JWT with. jjwt reads it as Base64
             * text (64 bytes); the server signs with the same key (HS256).
             */
            public static final String SERVER_DATA_CONFUSION_KEY =
                    "Wt2WzTcxRgRTYTeeS4jtaJKOA1KFUY4vPYkVGpYIFtcSEnX82PVxFrOAlxdPX2zizzwcisN4i1+LuGoQz45FqQ==";
        }

        /**
         * 连接模式配置: index 0 active, 1 no-dropping, 2 multichannel, the order of
         * PromoteModelActivity.findConfigNameByIndex.
         */
        public abstract static class MainSpeedModeConfig {
            public static final List<SpeedModeConfigDTO> SPEED_MODE_CONFIG_DTO_LIST = Arrays.asList(
                    new SpeedModeConfigDTO("主动加速模式", "连接后主动探测并选用最快的线路"),
                    new SpeedModeConfigDTO("防掉线模式", "网络波动时自动重连,保持连接不中断"),
                    new SpeedModeConfigDTO("多通道模式", "同时使用多条通道传输,降低延迟与抖动")
            );
        }

        /**
         * 加速模式切换: 免费/金牌/铂金. markStatus 1 shows the vipMsg badge.
         */
        public abstract static class MainSpeedModeSwitch {
            public static final List<MainSpeedModeSwitchDTO> MAIN_SPEED_MODE_SWITCHES_LIST = Arrays.asList(
                    new MainSpeedModeSwitchDTO("", 0, "基础线路,满足日常使用", "免费模式"),
                    new MainSpeedModeSwitchDTO("VIP", 1, "优质线路,速度更快更稳定", "金牌模式"),
                    new MainSpeedModeSwitchDTO("VIP", 1, "专属线路,极速低延迟", "铂金模式")
            );
        }
    }

    public abstract static class Vip {

        /**
         * vip特权列表, row i matches icon i of VipPrivilegeRecyclerAdapterService.
         */
        public abstract static class VipPrivilegeRecycler {
            public static final List<String> VIP_PRIVILEGE_TITLE_LIST = Arrays.asList(
                    "全球节点",
                    "隐私保护",
                    "专属节点",
                    "国际网络",
                    "多端使用",
                    "云端服务",
                    "专属客服",
                    "智能加速"
            );

            public static final List<String> VIP_PRIVILEGE_DESCRIPTION_LIST = Arrays.asList(
                    "覆盖全球多个地区的加速节点",
                    "全程加密传输,保护个人隐私",
                    "会员专享高速节点",
                    "畅享稳定的国际网络连接",
                    "一个账号多台设备同时使用",
                    "云端服务器实时维护保障",
                    "专属客服优先响应",
                    "智能选择最佳线路"
            );
        }
    }

    /**
     * 帮助
     */
    public abstract static class ApplicationHelp {
        public static final List<String> HELP_LIST = Arrays.asList(
                "如何开始加速?登录后在首页点击开始加速按钮,允许建立VPN连接即可",
                "如何切换节点?在首页点击当前节点,在节点列表中选择需要的节点",
                "如何收藏节点?在节点列表中点击收藏,可在我的收藏节点中查看",
                "如何开通会员?在我的页面点击开通会员,选择套餐后完成支付",
                "支付后会员未生效?请下拉刷新或重新登录,也可联系客服处理",
                "连接不稳定怎么办?可在连接模式配置中开启防掉线模式或多通道模式"
        );
    }

    /**
     * 个人主页: 0 手机号, 1 修改密码, 2 账号状态, 3 退出登录 (PersonalHomeRecyclerAdapterService)
     */
    public abstract static class PersonalHome {
        public static final List<String> PERSONAL_RECYCLER_LIST = Arrays.asList(
                "手机号",
                "修改密码",
                "账号状态",
                "退出登录"
        );
    }

    public abstract static class User {

        /**
         * 用户状态: 0 网络, 1 and 2 support rows (StatusRecyclerServiceImpl)
         */
        public abstract static class Status {
            public static final List<String> STATUS_NAME_LIST = Arrays.asList(
                    "网络状态",
                    "VPN服务",
                    "加速模式"
            );
        }
    }
}
