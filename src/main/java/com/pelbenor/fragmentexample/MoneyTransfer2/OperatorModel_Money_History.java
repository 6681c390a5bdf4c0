/*
 * Read-only record of one past money transfer. Every value, amount and date included, is kept as
 * the text passed to the constructor. There are no setters, though the fields are package-private.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

public class OperatorModel_Money_History {
    String name, bank, amt, refno, txnid, date, status;

    public OperatorModel_Money_History(String name, String bank, String amt, String refno, String txnid, String date, String status) {
        this.name = name;
        this.bank = bank;
        this.amt = amt;
        this.refno = refno;
        this.txnid = txnid;
        this.date = date;
        this.status = status;
    }

    public String getName() { return name; }
    public String getBank() { return bank; }
    public String getAmt() { return amt; }
    public String getRefno() { return refno; }
    public String getTxnid() { return txnid; }
    public String getDate() { return date; }
    public String getStatus() { return status; }
}
