/*
 * Runnable that fetches url over HTTP and passes the body, or null on failure, to the callback on
 * the thread running it.
 */
package com.player.control;

final class FetchTask implements Runnable {

    final String url;
    final ContentLoader.LoadCallback callback;

    FetchTask(String url,ContentLoader.LoadCallback loadCallback){

        this.url=url;
        this.callback=loadCallback;
    }

    @Override
    public void run() {
        String _return = null;
        _return = ContentLoader.fetchUrl(url);
        callback.Success(_return);

    }
}
