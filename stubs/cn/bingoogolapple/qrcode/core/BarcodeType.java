// Stand-in for BGAQRCode's core.BarcodeType (which codes the scanner reads; the app reads all).
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /**
     * Only ALL here; the library's enum has more values.
     */
    ALL
}
