package app.live2
