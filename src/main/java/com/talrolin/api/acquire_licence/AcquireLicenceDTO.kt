package com.talrolin.api.acquire_licence

/**
 * The licence request carries no fields; the server works from the session.
 */
class AcquireLicenceDTO
