package com.melvolin.chsc.javaObjects;

import com.melvolin.chsc.apppojoclasses.MasterChsc;

/** A centre as the register screen lists it: the id, name, district and taluk of a MasterChsc. */
public class ChscRegister extends MasterChsc {
}
