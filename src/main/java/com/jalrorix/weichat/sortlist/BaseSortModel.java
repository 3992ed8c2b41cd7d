/*
 * Pairs a bean of any type with a first-letter string and a whole-spelling string, and only stores
 * and returns the three values.
 */
package com.jalrorix.weichat.sortlist;

public class BaseSortModel<T> {
    private String firstLetter;
    private String wholeSpell;
    private T bean;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
