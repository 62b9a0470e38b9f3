package com.garvevio.daquan.newsdetails;

import java.io.Serializable;

/**
 *	讨论项目Item
 */
public class TalkItem implements Serializable {
}
