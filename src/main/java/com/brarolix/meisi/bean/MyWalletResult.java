/*
 * Holds a wallet snapshot: a cashable flag plus four balances (today's income, total balance,
 * cashable balance and balance being cashed), each as an int and a matching Yuan string. No method
 * derives one value from another. The int and string forms, and the relations among the balances,
 * stay consistent only if whoever fills the object sets them that way.
 */
package com.brarolix.meisi.bean;

public class MyWalletResult {

    /**
     * Defaults to false and is not computed from userCashableBalance, so a positive cashable
     * balance can sit beside cashable false.
     */
    private boolean cashable;
    private int todayIncome;
    private String todayIncomeYuan;
    /**
     * Int balances default to 0 and Yuan strings to null, so an unset string reads as null, not as
     * "0".
     */
    private int userBalance;
    private String userBalanceYuan;
    private int userCashableBalance;
    private String userCashableBalanceYuan;
    private int userCashingBalance;
    private String userCashingBalanceYuan;

    public boolean isCashable() {
        return cashable;
    }

    public void setCashable(boolean cashable) {
        this.cashable = cashable;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }

    public String getTodayIncomeYuan() {
        return todayIncomeYuan;
    }

    public void setTodayIncomeYuan(String todayIncomeYuan) {
        this.todayIncomeYuan = todayIncomeYuan;
    }

    public int getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(int userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserBalanceYuan() {
        return userBalanceYuan;
    }

    public void setUserBalanceYuan(String userBalanceYuan) {
        this.userBalanceYuan = userBalanceYuan;
    }

    public int getUserCashableBalance() {
        return userCashableBalance;
    }

    public void setUserCashableBalance(int userCashableBalance) {
        this.userCashableBalance = userCashableBalance;
    }

    public String getUserCashableBalanceYuan() {
        return userCashableBalanceYuan;
    }

    public void setUserCashableBalanceYuan(String userCashableBalanceYuan) {
        this.userCashableBalanceYuan = userCashableBalanceYuan;
    }

    public int getUserCashingBalance() {
        return userCashingBalance;
    }

    public void setUserCashingBalance(int userCashingBalance) {
        this.userCashingBalance = userCashingBalance;
    }

    public String getUserCashingBalanceYuan() {
        return userCashingBalanceYuan;
    }

    public void setUserCashingBalanceYuan(String userCashingBalanceYuan) {
        this.userCashingBalanceYuan = userCashingBalanceYuan;
    }
}
