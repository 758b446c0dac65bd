/*
 * Loads text content from a local file or over HTTP and hands it to a callback. A file: URL is
 * read synchronously on the caller's thread, and any other URL is fetched on a new thread through
 * FetchTask. On a remote failure, or a missing local file, the callback receives null.
 */
package com.player.control;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentLoader {


    public static void load(String url,LoadCallback loadCallback){

        if(url.startsWith("file:/")){
            String content = "";
            url = url.replace("file:/","");
            File file=new File(url);
            if(file.exists()){

                try {
                    BufferedReader reader =new BufferedReader(new FileReader(file));

                    String line = reader.readLine();

                    while (line!=null){

                        // Lines are joined without line separators, so the content loses its line
                        // breaks.
                        content+=line;

                        line=reader.readLine();
                    }
                    reader.close();
                    // On a read error the exception is printed and Success is never called for
                    // this request.
                    loadCallback.Success(content);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }


            else loadCallback.Success(null);

        }
        else {
            // The callback will run on this new thread, not on the caller's thread.
            Thread th = new Thread(new FetchTask(url, loadCallback));
            th.start();
        }
    }



    /**
     * Its Success does nothing by default, so callers subclass it and override Success to receive
     * the content.
     */
    public static class LoadCallback{


        public void Success(String content){


        }



    }

   /**
    * Performs a blocking GET and returns the whole body, or null if any step throws.
    */
   public static String fetchUrl(String url){

       HttpURLConnection urlConnection=null;
       InputStream in=null;
       ByteArrayOutputStream baos=null;
       String cnt=null;
       try {
           URL uri=new URL(url);

           urlConnection=(HttpURLConnection)uri.openConnection();


           // Only the connect phase has a 10-second limit, so reads can wait without a timeout.
           urlConnection.setConnectTimeout(10000);
           urlConnection.setRequestMethod("GET");

           urlConnection.connect();

           in=urlConnection.getInputStream();
           baos=new ByteArrayOutputStream();
           byte[] temp=new byte[1024];
           int len=0;
           // Copies the body in 1 KB chunks until read returns -1 at end of stream.
           while ((len=in.read(temp))>0){

               baos.write(temp,0,len);

           }

           // Decodes the bytes with the platform default charset.
           cnt=baos.toString();
       }
       catch (Exception e)
       {
           String t="requests  "+url+" failed";
           e.printStackTrace();
       }

       finally {
           try {
               if(in!=null){

                   in.close();

               }

               if(baos!=null)
                   baos.close();

           } catch (IOException e) {

               e.printStackTrace();
           }
       }
       return cnt;
   }
}
