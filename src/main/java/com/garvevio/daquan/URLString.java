/*
 * Holds the server endpoint strings, each built from one of two bases: BASE for the forum routes
 * and NIU_BASE for the content routes. NIU_BASE takes the system property niu.base if it is set
 * before this class is first loaded, and otherwise the built-in default.
 */
package com.garvevio.daquan;

/**
 * Every endpoint is concatenated once, when the class is initialized; because the fields are not
 * final, assigning a new BASE or NIU_BASE later leaves the derived endpoints on the old base.
 */
public class URLString {
	//总地址
	public static String	BASE			= "http://forum.example/";
	//首页热门
	public static String	REMEN			= BASE + "index.php/Article/getArticleByClassid";
	//咨询
	public static String	WENDA			= BASE + "index.php/Forum_thread/forumlist";
	//问答详情
	public static String	ASK_MAIN_DETAILS = BASE + "index.php/Forum_thread/foruminfo";
	//问答回复
	public static String	ASK_MAIN_REPLAYS = BASE + "index.php/Forum_thread/pinglunlist";
	//回复答主
	public static String	ASK_REPLAY		= BASE + "index.php/Forum_thread/forumpladd";
	//发布问题
	public static String	ASK_ASK		= BASE + "index.php/Forum_thread/forumadd";
	
	
	
	//总基地址
	public static String	NIU_BASE			= System.getProperty("niu.base", "http://api.example/");
	//轮播图
	public static String	HOME_LUNBO			= NIU_BASE + "default.php/Home/Ads/getBanner";
	//首页下面列表
	public static String	HOME_MAIN_LIST			= NIU_BASE + "default.php/Home/Index/newindex";
	//首页的话题和分类
	public static String	HOME_MAIN_TOPTAB		= NIU_BASE + "default.php/Home/Top/getCate";
	//知识栏目的话题和分类
	public static String	HOME_MAIN_TOP_GRID		= NIU_BASE + "default.php/Home/Category/ptcate";
	//图库
	public static String	HOME_MAIN_TK_TOP_GRID		= NIU_BASE + "default.php/Home/Category/tkcate";
	//知识其他栏目的列表
	public static String	HOME_MAIN_OTHER_LIST		= NIU_BASE + "default.php/Home/Category/ptarticle";
	//图库列表
	public static String	HOME_MAIN_TUKU_LIST		= NIU_BASE + "default.php/Home/Category/tkarticle";
	//植物库里面的列表栏目
	public static String	HOME_ZHIWU		= NIU_BASE + "default.php/Home/Top/search";
	//知识和资讯详情页   PRODUCT_DETAILS_URL + articleid
	public static String	PRODUCT_DETAILS_URL		= NIU_BASE + "default.php/Home/Content/artiHtml/articleid/";
	//知识的推荐部分
	public static String	PRODUCT_DETAILS_ABOUT		= NIU_BASE + "default.php/Home/Content/artirel";
	//图库的分享地址  
	public static String	PRODUCT_TU_DETAILS_SHARE		= NIU_BASE + "default.php/Home/Content/tkShare";
	//知识和资讯详情的分享地址  
	public static String	PRODUCT_DETAILS_SHARE		= NIU_BASE + "default.php/Home/Content/artiShare";
	//imsi卡上传
	public static String	UP_IMSI		= NIU_BASE + "default.php/Home/Stats/stats";
	//版本控制
	public static String	GET_VERSON		= NIU_BASE + "default.php/Home/Application/getversion";
	//查找接口
	public static String	FIND		= NIU_BASE + "default.php/Home/Top/search";
	
}
