/*
 * Mutable pair of integer x and y coordinates that defaults to (0, 0).
 */
package com.Image.util;

public class GetStartXY {
    public int  x;
    public  int y;

    public GetStartXY(int x,int y)
    {
         this.x=x;
        this.y=y;
    }
    public GetStartXY()
    {
         x=0;
         y=0;
    }
}
