// Stand-in for the Baidu map SDK (a renderer): what is drawn over the map (here only markers).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
