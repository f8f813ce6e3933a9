package com.velsano.atfield.entity;

/**
 * Target type of the client id list in AppDataStore. Nothing reads any member of it.
 */
public class ClientId {
}
