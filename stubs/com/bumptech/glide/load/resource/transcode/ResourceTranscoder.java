// Stand-in for the image loader's (Glide) ResourceTranscoder as the transcoder registry stores it (type only).
package com.bumptech.glide.load.resource.transcode;

public interface ResourceTranscoder {
}
