/*
 * A Retrofit converter factory that turns every response body into one String. It returns its
 * converter for any type asked for, so it takes over body conversion for every Retrofit instance
 * that consults it ahead of other factories. The converter reads the body line by line and always
 * closes the body.
 */
package com.tallatix.android.common.http.call.converter;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 结果转化成字符串
 *
 */

public class StringConverterFactory extends Converter.Factory {
    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type and annotations are ignored, so even a non-String return type is handed this
        // converter.
        return new StringResponseConverter();
    }

    final class StringResponseConverter implements Converter<ResponseBody,String>{
        @Override
        public String convert(ResponseBody value) throws IOException {
            try {
                // No charset is passed, so bytes are decoded with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(value.byteStream()));
                StringBuilder sb = new StringBuilder();
                String line ;
                // readLine drops line breaks, so a body of "a\nb" becomes "ab".
                while((line=reader.readLine())!=null){
                    sb.append(line);
                }
                return sb.toString();
            } finally {
                // Closing in finally releases the body even when reading throws.
                value.close();
            }
        }
    }
}
