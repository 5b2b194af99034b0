/*
 * Plain holder whose fields keep the server's snake_case key names. The icon name arrives as a
 * nested object with one text per language.
 */
package com.renreno.ying.login.oversea.bean;

/**
 * A link of the user centre and community, from the server's game info.
 */
public class UhLinks {
    private String icon_url;
    private String jump_url;
    private IconNameBean icon_name;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public IconNameBean getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(IconNameBean icon_name) {
        this.icon_name = icon_name;
    }

    /**
     * Holds one display name per language, under the keys enUS, zhCN and zhTW. A language that is
     * never set stays null.
     */
    public static class IconNameBean {
        private String enUS;
        private String zhCN;
        private String zhTW;

        public String getEnUS() {
            return enUS;
        }

        public void setEnUS(String enUS) {
            this.enUS = enUS;
        }

        public String getZhCN() {
            return zhCN;
        }

        public void setZhCN(String zhCN) {
            this.zhCN = zhCN;
        }

        public String getZhTW() {
            return zhTW;
        }

        public void setZhTW(String zhTW) {
            this.zhTW = zhTW;
        }
    }
}
