/*
 * Centres a one-line text entry dialog by passing the screen's half width and half height as its
 * position to cOneLineEnterDialog, with or without a hint, together with the symbol limit and the
 * send listener.
 */
package com.raldavik.mkenin.agf.graph;

import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cSimpleOneLineEnterDialog extends cOneLineEnterDialog {
    public cSimpleOneLineEnterDialog(cBaseScreen screen,String title,int maxSymbols,IActivityRequestHandler.SendListener sendListener){
        super(screen,title,screen.GetScreenHalfWidth(),screen.GetScreenHalfHeight(),maxSymbols,sendListener);
    }
    public cSimpleOneLineEnterDialog(cBaseScreen screen, String title,String hint,int maxSymbols,IActivityRequestHandler.SendListener sendListener){
        super(screen,title,hint,screen.GetScreenHalfWidth(),screen.GetScreenHalfHeight(),maxSymbols,sendListener);
    }
}
