/*
 * User-facing Chinese texts held as public static fields. They cover the app name and slogan,
 * placeholders for a missing speaker or intro, and the key names for id and title. The rest are
 * messages for playback, network, storage and file errors and for empty lists.
 */
package com.melnodex.common;

public final class Messages
{
    public static String appName = "听书多多";
    public static String appSlogan = "超清音质，海量资源，极速更新，免费收听";
    public static String unknownSpeaker = "未知播讲人";
    public static String defaultIntro = "详情简介：暂无";
    public static String launchTimeKey = "";

    public static String idKey = "id";
    public static String titleKey = "title";
    /**
     * Built from appName when the class loads, so assigning appName later does not change this
     * message.
     */
    public static String noPlayErrorMessage = "抱歉，" + appName + "无法正常播放，请检查您的SD卡。";
    public static String networkErrorMessage = "网络似乎有点问题，请检查数据连接或wifi设置。";
    public static String noSpaceMessage = "您的剩余空间不足，请清理后再试";
    public static String unsupportedFormatMessage = "非常抱歉, 暂不支持在您的设备上播放该类型文件";
    public static String fileMissingMessage = "您播放的文件不存在，请重新下载~";
    public static String fileCorruptMessage = "文件不完成或已损坏，请重新下载";
    public static String unknownErrorPrefix = "未知错误，错误码：";
    public static String startDownloadSuffix = " 开始下载";
    public static String firstSongMessage = "当前歌曲已是列表第一首";
    public static String lastSongMessage = "当前歌曲已是列表最后一首";
    public static String noPlayingListMessage = "没有正在播放的列表，去分类看看吧。";
    public static String noDownloadMessage = "您还木有下载任何作品，快去试试吧";
    public static String noFavoriteMessage = "您还木有收藏任何作品，快去试试吧";
    public static String historyHintMessage = "播放以后，这里会记录您的播放历史，长按删除";
}
