package com.garvevio.daquan.newsabout;

/**
 *	文章项Item，与HomeMainListItem2相同
 */
public class NewsItem extends HomeMainListItem2 {
}
