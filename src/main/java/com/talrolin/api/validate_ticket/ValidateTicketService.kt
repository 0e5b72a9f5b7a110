package com.talrolin.api.validate_ticket

/**
 * No ticket validation call is made anywhere yet; ApiModule only creates the service.
 */
interface ValidateTicketService
