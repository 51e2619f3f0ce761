/*
 * Describes an income total and a list of per-month bill rows, each row giving year, month, a cash
 * amount and an income amount. Every amount appears twice, as an int and as a Yuan string, and the
 * two are stored separately with no conversion here. A caller setting one must also set the other
 * to keep them in step.
 */
package com.brarolix.meisi.bean;

import java.util.List;

public class MyBillResult {

    private int accumulatedIncome;
    private String accumulatedIncomeYuan;
    /**
     * Stored by reference and null until set; an empty list and a null list are both kept exactly
     * as given.
     */
    private List<BillsBean> bills;

    public int getAccumulatedIncome() {
        return accumulatedIncome;
    }

    public void setAccumulatedIncome(int accumulatedIncome) {
        this.accumulatedIncome = accumulatedIncome;
    }

    public String getAccumulatedIncomeYuan() {
        return accumulatedIncomeYuan;
    }

    public void setAccumulatedIncomeYuan(String accumulatedIncomeYuan) {
        this.accumulatedIncomeYuan = accumulatedIncomeYuan;
    }

    public List<BillsBean> getBills() {
        return bills;
    }

    public void setBills(List<BillsBean> bills) {
        this.bills = bills;
    }

    public static class BillsBean {

        private int cashAmount;
        private String cashAmountYuan;
        private int incomeAmount;
        private String incomeAmountYuan;
        /**
         * Month and year are plain ints with no range check, so any value set is returned
         * unchanged.
         */
        private int month;
        private int year;

        public int getCashAmount() {
            return cashAmount;
        }

        public void setCashAmount(int cashAmount) {
            this.cashAmount = cashAmount;
        }

        public String getCashAmountYuan() {
            return cashAmountYuan;
        }

        public void setCashAmountYuan(String cashAmountYuan) {
            this.cashAmountYuan = cashAmountYuan;
        }

        public int getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(int incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public String getIncomeAmountYuan() {
            return incomeAmountYuan;
        }

        public void setIncomeAmountYuan(String incomeAmountYuan) {
            this.incomeAmountYuan = incomeAmountYuan;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}
