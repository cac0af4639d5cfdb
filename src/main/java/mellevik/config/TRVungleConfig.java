/*
 * Holds static Vungle placement IDs, which stay empty until host code assigns them.
 */
package mellevik.config;

public final class TRVungleConfig
{
    public static String m_InterstitialPlacementID = ""; // 插屏广告ID
    public static String m_VideoPlacementID = "";        // 视频广告ID
}
