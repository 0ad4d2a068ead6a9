package com.obterel.divelogger.controller;

// SKELETON: to be written
public class UpdateSwThread extends Thread {
}
