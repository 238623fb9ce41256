/*
 * A plain account record. The three-argument constructor fills username, name and pwd, while
 * telephone and sex are set separately. sex is stored as a number code and only read back as
 * display text.
 */
package com.welvonix.carwaitor.model;

/**
 * 账号信息。pwd 保存登录后服务端返回的 sso，每个账号请求都带上它。
 */
public class AccountEntity {
    private String username;
    private String name;
    private String pwd;
    private String telephone;
    private int sex;

    public AccountEntity() {
    }

    public AccountEntity(String username, String name, String pwd) {
        this.username = username;
        this.name = name;
        this.pwd = pwd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSexShowStr() {
        // 1 gives "男" and 2 gives "女". Any other value, including the default 0 when sex was never
        // set, gives an empty string.
        return sex == 1 ? "男" : sex == 2 ? "女" : "";
    }
}
