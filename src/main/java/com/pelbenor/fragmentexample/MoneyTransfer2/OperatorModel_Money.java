/*
 * Plain string holder for one money-transfer entry. It is filled either by the full constructor or
 * by the no-argument constructor followed by setters.
 */
package com.pelbenor.fragmentexample.MoneyTransfer2;

public class OperatorModel_Money {
    /**
     * Package-private, so classes in MoneyTransfer2 can use these fields directly as well as
     * through the accessors. All stay null until set.
     */
    String code, name2, name, image, acno, bnam, bifsc, v;

    public OperatorModel_Money() {
    }

    /**
     * Arguments go to the fields in declaration order and are stored as given, with no checks, so
     * nulls are kept.
     */
    public OperatorModel_Money(String code, String name2, String name, String image, String acno, String bnam, String bifsc, String v) {
        this.code = code;
        this.name2 = name2;
        this.name = name;
        this.image = image;
        this.acno = acno;
        this.bnam = bnam;
        this.bifsc = bifsc;
        this.v = v;
    }

    public String getCode() { return code; }
    public String getName2() { return name2; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getAcno() { return acno; }
    public String getBnam() { return bnam; }
    public String getBifsc() { return bifsc; }
    public String getV() { return v; }

    public void setCode(String code) { this.code = code; }
    public void setName2(String name2) { this.name2 = name2; }
    public void setName(String name) { this.name = name; }
    public void setImage(String image) { this.image = image; }
    public void setAcno(String acno) { this.acno = acno; }
    public void setBnam(String bnam) { this.bnam = bnam; }
    public void setBifsc(String bifsc) { this.bifsc = bifsc; }
    public void setV(String v) { this.v = v; }
}
